package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import st.ows.qrcode.R;

/**
 * View binding for the fragment_history layout.
 */
public final class FragmentHistoryBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Constructor method for the FragmentHistoryBinding class.
     *
     * @param rootView The rootView of type FrameLayout.
     * @param tabLayout The tabLayout of type TabLayout.
     * @param viewpager The viewpager of type ViewPager2.
     */
    private FragmentHistoryBinding(@NonNull final FrameLayout rootView,
            @NonNull final TabLayout tabLayout, @NonNull final ViewPager2 viewpager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewpager = viewpager;
    }

    /**
     * Inflate a new view controller to render a view.
     *
     * @param inflater The layout inflater (not null).
     */
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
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
    public static FragmentHistoryBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.fragment_history, parent, false);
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
    public static FragmentHistoryBinding bind(@NonNull final View rootView) {
        int id;

        id = R.id.tabLayout;
        final TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.viewpager;
        final ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
        if (viewpager == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new FragmentHistoryBinding((FrameLayout) rootView, tabLayout, viewpager);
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
