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
 * View binding for the fragment_instagram layout.
 */
public final class FragmentInstagramBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText edtUserName;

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
    public final TextInputLayout textInputUsername;

    /**
     * Constructor method for the FragmentInstagramBinding class.
     *
     * @param rootView The rootView of type ConstraintLayout.
     * @param edtUserName The edtUserName of type TextInputEditText.
     * @param includeLayout The includeLayout of type ActionBarImageLayoutBinding.
     * @param includeLayoutCreate The includeLayoutCreate of type ActionCreateButtonBinding.
     * @param layoutQrDetailsBottom The layoutQrDetailsBottom of type
     *        LayoutQrDetailsBottomBinding.
     * @param layoutQrDetailsTop The layoutQrDetailsTop of type LayoutQrDetailsTopBinding.
     * @param rlBottom The rlBottom of type RelativeLayout.
     * @param textInputUsername The textInputUsername of type TextInputLayout.
     */
    private FragmentInstagramBinding(@NonNull final ConstraintLayout rootView,
            @NonNull TextInputEditText edtUserName,
            @NonNull ActionBarImageLayoutBinding includeLayout,
            @NonNull ActionCreateButtonBinding includeLayoutCreate,
            @NonNull final LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
            @NonNull final LayoutQrDetailsTopBinding layoutQrDetailsTop,
            @NonNull final RelativeLayout rlBottom,
            @NonNull final TextInputLayout textInputUsername) {
        this.rootView = rootView;
        this.edtUserName = edtUserName;
        this.includeLayout = includeLayout;
        this.includeLayoutCreate = includeLayoutCreate;
        this.layoutQrDetailsBottom = layoutQrDetailsBottom;
        this.layoutQrDetailsTop = layoutQrDetailsTop;
        this.rlBottom = rlBottom;
        this.textInputUsername = textInputUsername;
    }

    /**
     * Inflate a new view controller to render a view.
     *
     * @param inflater The layout inflater (not null).
     */
    @NonNull
    public static FragmentInstagramBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static FragmentInstagramBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_instagram, parent, false);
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
    public static FragmentInstagramBinding bind(@NonNull final View rootView) {
        int id;

        id = R.id.edt_user_name;
        TextInputEditText edtUserName = ViewBindings.findChildViewById(rootView, id);
        if (edtUserName == null) {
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
        final RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
        if (rlBottom == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.text_input_username;
        TextInputLayout textInputUsername = ViewBindings.findChildViewById(rootView, id);
        if (textInputUsername == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new FragmentInstagramBinding((ConstraintLayout) rootView, edtUserName, includeLayout,
                includeLayoutCreate, layoutQrDetailsBottom, layoutQrDetailsTop, rlBottom,
                textInputUsername);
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
