/*
 * Binds R.layout.layout_qr_details_bottom, whose one required child is an included layout exposed
 * as a nested LayoutAdvertisingBinding rather than as a raw view. inflate builds the tree,
 * attaches it only when asked, and calls bind. bind finds the included view by
 * R.id.layout_advertising and hands it to LayoutAdvertisingBinding.bind, which resolves the typed
 * children inside it.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class LayoutQrDetailsBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Callers reach the included layout's children through this nested binding, not by id from this
   * root.
   */
  @NonNull
  public final LayoutAdvertisingBinding layoutAdvertising;

  @NonNull
  public final ConstraintLayout root;

  private LayoutQrDetailsBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAdvertisingBinding layoutAdvertising, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.layoutAdvertising = layoutAdvertising;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQrDetailsBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQrDetailsBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_qr_details_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQrDetailsBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_advertising;
      // Looked up as a plain View because only its presence is checked at this level.
      View layoutAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertising == null) {
        break missingId;
      }
      // An exception from the nested bind is not caught here and goes straight to the caller; the
      // message after this block covers only a missing layout_advertising view.
      LayoutAdvertisingBinding binding_layoutAdvertising = LayoutAdvertisingBinding.bind(layoutAdvertising);

      // Cast to ConstraintLayout; it throws ClassCastException if the root has another type, and
      // the result serves as both rootView and root.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LayoutQrDetailsBottomBinding((ConstraintLayout) rootView,
          binding_layoutAdvertising, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
