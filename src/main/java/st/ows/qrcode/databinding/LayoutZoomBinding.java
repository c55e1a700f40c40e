/*
 * View binding for layout_zoom that exposes only the root LinearLayout and no child fields. Both
 * inflate overloads inflate without attaching, add the root to the parent when asked, and pass it
 * to bind, which wraps it.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import st.ows.qrcode.R;

public final class LayoutZoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutZoomBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZoomBinding bind(@NonNull View rootView) {
    // The null check catches Java callers that ignore @NonNull; a root that is not a LinearLayout
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutZoomBinding((LinearLayout) rootView);
  }
}
