package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

/**
 * View binding for the fragment_history_scan layout.
 */
public final class FragmentHistoryScanBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LayoutAdvertisingBinding layoutAdvertising;

    @NonNull
    public final LayoutWarningBinding layoutWarning;

    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Constructor method for the FragmentHistoryScanBinding class.
     *
     * @param rootView The rootView of type FrameLayout.
     * @param layoutAdvertising The layoutAdvertising of type LayoutAdvertisingBinding.
     * @param layoutWarning The layoutWarning of type LayoutWarningBinding.
     * @param recyclerview The recyclerview of type RecyclerView.
     */
    private FragmentHistoryScanBinding(@NonNull final FrameLayout rootView,
            @NonNull final LayoutAdvertisingBinding layoutAdvertising,
            @NonNull final LayoutWarningBinding layoutWarning,
            @NonNull final RecyclerView recyclerview) {
        this.rootView = rootView;
        this.layoutAdvertising = layoutAdvertising;
        this.layoutWarning = layoutWarning;
        this.recyclerview = recyclerview;
    }

    /**
     * Inflate a new view controller to render a view.
     *
     * @param inflater The layout inflater (not null).
     */
    @NonNull
    public static FragmentHistoryScanBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static FragmentHistoryScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_history_scan, parent, false);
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
    public static FragmentHistoryScanBinding bind(@NonNull View rootView) {
        int id;
        View layoutAdvertisingBinding;
        id = R.id.layout_advertising;
        layoutAdvertisingBinding = ViewBindings.findChildViewById(rootView, id);
        if (layoutAdvertisingBinding == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        final LayoutAdvertisingBinding layoutAdvertising =
                LayoutAdvertisingBinding.bind(layoutAdvertisingBinding);

        View layoutWarningBinding;
        id = R.id.layout_warning;
        layoutWarningBinding = ViewBindings.findChildViewById(rootView, id);
        if (layoutWarningBinding == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        final LayoutWarningBinding layoutWarning = LayoutWarningBinding.bind(layoutWarningBinding);

        id = R.id.recyclerview;
        RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
        if (recyclerview == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new FragmentHistoryScanBinding((FrameLayout) rootView, layoutAdvertising,
                layoutWarning, recyclerview);
    }

    /**
     * This function performs the primary role of returning the view root of the controller.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
