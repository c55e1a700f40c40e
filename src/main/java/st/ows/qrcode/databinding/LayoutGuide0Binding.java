/*
 * Inflates or wraps the layout_guide_0 layout, holding its ConstraintLayout root and one text view
 * found by id in bind, which every inflate call ends in. bind throws naming tv_guide if that view
 * is absent, so a built instance always has it.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class LayoutGuide0Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvGuide;

  private LayoutGuide0Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvGuide) {
    this.rootView = rootView;
    this.tvGuide = tvGuide;
  }

  @NonNull
  public static LayoutGuide0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuide0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the root is attached only by addView when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_guide_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuide0Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, on a miss, the break leaves the exception code
      // holding tv_guide's id to resolve into its resource name.
      id = R.id.tv_guide;
      AppCompatTextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      return new LayoutGuide0Binding((ConstraintLayout) rootView, tvGuide);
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
