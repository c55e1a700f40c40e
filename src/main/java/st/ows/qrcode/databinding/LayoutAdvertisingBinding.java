/*
 * Inflates or wraps the layout_advertising layout, holding its ConstraintLayout root and a
 * RelativeLayout child found by id. Both inflate overloads go through bind, which throws naming
 * rlAds if that child is absent. The root field is the same object that getRoot returns.
 */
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

import st.ows.qrcode.R;

public final class LayoutAdvertisingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout rlAds;

  @NonNull
  public final ConstraintLayout root;

  private LayoutAdvertisingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout rlAds, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.rlAds = rlAds;
    this.root = root;
  }

  @NonNull
  public static LayoutAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only by the addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_advertising, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdvertisingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rlAds is the only child looked up, so it is the only id that can appear in the exception
      // message.
      id = R.id.rlAds;
      RelativeLayout rlAds = ViewBindings.findChildViewById(rootView, id);
      if (rlAds == null) {
        break missingId;
      }

      // root is rootView cast rather than a found child, so it is never checked for null and
      // always matches getRoot.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LayoutAdvertisingBinding((ConstraintLayout) rootView, rlAds, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
