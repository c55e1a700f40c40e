/*
 * Binds activity_popup, a ConstraintLayout root with one required FrameLayout child. It follows
 * the same inflate-then-bind path as the details screen binding and differs only in the root type
 * its cast expects.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ActivityPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  private ActivityPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than the inflater, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopupBinding bind(@NonNull View rootView) {
    // The only required child is checked at once; a missing one throws with its resource name,
    // e.g. st.ows.qrcode:id/frame_layout.
    int id = R.id.frame_layout;
    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
    if (frameLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
              .getResourceName(id)));
    }

    // Unlike the details screen, the root must be a ConstraintLayout or this cast throws
    // ClassCastException.
    return new ActivityPopupBinding((ConstraintLayout) rootView, frameLayout);
  }
}
