package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import st.ows.qrcode.R;

/**
 * View binding for the fragment_link layout.
 */
public final class FragmentLinkBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText edtLink;

    @NonNull
    public final ActionBarImageLayoutBinding includeLayout;

    @NonNull
    public final ActionCreateButtonBinding includeLayoutCreate;

    @NonNull
    public final LayoutQrDetailsBottomBinding layoutQrDetailsBottom;

    @NonNull
    public final LayoutQrDetailsTopBinding layoutQrDetailsTop;

    @NonNull
    public final RelativeLayout rlBottom;

    @NonNull
    public final TextInputLayout textInputLink;

    /**
     * Constructor method for the FragmentLinkBinding class.
     *
     * @param rootView The rootView of type ConstraintLayout.
     * @param edtLink The edtLink of type TextInputEditText.
     * @param includeLayout The includeLayout of type ActionBarImageLayoutBinding.
     * @param includeLayoutCreate The includeLayoutCreate of type ActionCreateButtonBinding.
     * @param layoutQrDetailsBottom The layoutQrDetailsBottom of type
     *        LayoutQrDetailsBottomBinding.
     * @param layoutQrDetailsTop The layoutQrDetailsTop of type LayoutQrDetailsTopBinding.
     * @param rlBottom The rlBottom of type RelativeLayout.
     * @param textInputLink The textInputLink of type TextInputLayout.
     */
    private FragmentLinkBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextInputEditText edtLink,
            @NonNull final ActionBarImageLayoutBinding includeLayout,
            @NonNull final ActionCreateButtonBinding includeLayoutCreate,
            @NonNull final LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
            @NonNull final LayoutQrDetailsTopBinding layoutQrDetailsTop,
            @NonNull final RelativeLayout rlBottom,
            @NonNull final TextInputLayout textInputLink) {
        this.rootView = rootView;
        this.edtLink = edtLink;
        this.includeLayout = includeLayout;
        this.includeLayoutCreate = includeLayoutCreate;
        this.layoutQrDetailsBottom = layoutQrDetailsBottom;
        this.layoutQrDetailsTop = layoutQrDetailsTop;
        this.rlBottom = rlBottom;
        this.textInputLink = textInputLink;
    }

    /**
     * Inflate a new view controller to render a view.
     *
     * @param inflater The layout inflater (not null).
     */
    @NonNull
    public static FragmentLinkBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * This method performs the primary role of inflating a view.
     *
     * @param inflater The layout inflater (not null).
     * @param parent The parent views of the fragment view.
     * @param attachToParent Whether to attach the inflated view to the parent (true), not (false).
     */
    @NonNull
    public static FragmentLinkBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Create a new binding class from view IDs.
     *
     * @param rootView The rootView of type View.
     */
    @NonNull
    public static FragmentLinkBinding bind(@NonNull final View rootView) {
        int id;

        id = R.id.edt_link;
        TextInputEditText edtLink = ViewBindings.findChildViewById(rootView, id);
        if (edtLink == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        final View includeLayoutBinding;
        id = R.id.include_layout;
        includeLayoutBinding = ViewBindings.findChildViewById(rootView, id);
        if (includeLayoutBinding == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        final ActionBarImageLayoutBinding includeLayout =
                ActionBarImageLayoutBinding.bind(includeLayoutBinding);

        final View includeLayoutCreateBinding;
        id = R.id.include_layout_create;
        includeLayoutCreateBinding = ViewBindings.findChildViewById(rootView, id);
        if (includeLayoutCreateBinding == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        final ActionCreateButtonBinding includeLayoutCreate =
                ActionCreateButtonBinding.bind(includeLayoutCreateBinding);

        final View layoutQrDetailsBottomBinding;
        id = R.id.layout_qr_details_bottom;
        layoutQrDetailsBottomBinding = ViewBindings.findChildViewById(rootView, id);
        if (layoutQrDetailsBottomBinding == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        final LayoutQrDetailsBottomBinding layoutQrDetailsBottom =
                LayoutQrDetailsBottomBinding.bind(layoutQrDetailsBottomBinding);

        final View layoutQrDetailsTopBinding;
        id = R.id.layout_qr_details_top;
        layoutQrDetailsTopBinding = ViewBindings.findChildViewById(rootView, id);
        if (layoutQrDetailsTopBinding == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        final LayoutQrDetailsTopBinding layoutQrDetailsTop =
                LayoutQrDetailsTopBinding.bind(layoutQrDetailsTopBinding);

        id = R.id.rl_bottom;
        RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
        if (rlBottom == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.text_input_link;
        TextInputLayout textInputLink = ViewBindings.findChildViewById(rootView, id);
        if (textInputLink == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new FragmentLinkBinding((ConstraintLayout) rootView, edtLink, includeLayout,
                includeLayoutCreate, layoutQrDetailsBottom, layoutQrDetailsTop, rlBottom,
                textInputLink);
    }

    /**
     * This function performs the primary role of returning the view root of the controller.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
