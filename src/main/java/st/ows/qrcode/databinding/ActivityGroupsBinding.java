/*
 * Binds activity_groups, a RelativeLayout root with a FrameLayout and an included action bar. The
 * included view is found by its include id and then bound with ActionBarLayoutBinding.bind.
 * Through includeLayout, callers reach that bar's back, settings and title views. Construction
 * succeeds only when the frame, the include and the four views inside the include all exist.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ActivityGroupsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ActionBarLayoutBinding includeLayout;

  private ActivityGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ActionBarLayoutBinding includeLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.includeLayout = includeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; the flag decides whether addView
    // attaches it, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.include_layout;
      // Only the include's own id is checked here. The views inside it are checked by the nested
      // bind, whose exception names its own missing id rather than include_layout.
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      ActionBarLayoutBinding binding_includeLayout = ActionBarLayoutBinding.bind(includeLayout);

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new ActivityGroupsBinding((RelativeLayout) rootView, frameLayout,
          binding_includeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
