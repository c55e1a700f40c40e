/*
 * Binds activity_main, a CoordinatorLayout holding an included main action bar, a bottom app bar,
 * a bottom navigation view, a FrameLayout and an included custom navigation view. bind walks these
 * ids in order. Each of the two includes is handed to its own binding class, so its inner views
 * are reached through actionBarMainLayout and layoutCustomNavigationView. A missing view at either
 * level aborts with a NullPointerException, and no binding is returned.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import st.ows.qrcode.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionBarMainLayoutBinding actionBarMainLayout;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LayoutCustomNavigationViewBinding layoutCustomNavigationView;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionBarMainLayoutBinding actionBarMainLayout,
      @NonNull BottomAppBar bottomAppBar, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull FrameLayout frameLayout,
      @NonNull LayoutCustomNavigationViewBinding layoutCustomNavigationView) {
    this.rootView = rootView;
    this.actionBarMainLayout = actionBarMainLayout;
    this.bottomAppBar = bottomAppBar;
    this.bottomNavigationView = bottomNavigationView;
    this.frameLayout = frameLayout;
    this.layoutCustomNavigationView = layoutCustomNavigationView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true the root is added through
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    // The first include is bound before the later ids are checked, so a missing settings view
    // inside it is reported ahead of any missing bottom bar or frame.
    missingId: {
      id = R.id.action_bar_main_layout;
      View actionBarMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMainLayout == null) {
        break missingId;
      }
      // ActionBarMainLayoutBinding.bind also requires the included root to be a RelativeLayout and
      // to contain iv_action_settings.
      ActionBarMainLayoutBinding binding_actionBarMainLayout = ActionBarMainLayoutBinding.bind(actionBarMainLayout);

      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layout_custom_navigation_view;
      View layoutCustomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomNavigationView == null) {
        break missingId;
      }
      // The custom navigation include is bound last; its missing-view errors come from
      // LayoutCustomNavigationViewBinding, not from this method.
      LayoutCustomNavigationViewBinding binding_layoutCustomNavigationView = LayoutCustomNavigationViewBinding.bind(layoutCustomNavigationView);

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, binding_actionBarMainLayout,
          bottomAppBar, bottomNavigationView, frameLayout, binding_layoutCustomNavigationView);
    }
    // For example, if the bottom app bar was the first view not found, the message ends with
    // st.ows.qrcode:id/bottomAppBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
