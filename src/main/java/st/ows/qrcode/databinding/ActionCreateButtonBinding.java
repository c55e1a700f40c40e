/*
 * Binds action_create_button, a ConstraintLayout holding a LinearLayout button, an icon, a title
 * and an included advertising layout. bind resolves each child id in order. For the included
 * layout it hands the found view to LayoutAdvertisingBinding.bind, so the nested views are reached
 * through layoutAdvertising. As in the main action bar binding, root and getRoot() return the same
 * ConstraintLayout.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ActionCreateButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LayoutAdvertisingBinding layoutAdvertising;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActionCreateButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCreate, @NonNull AppCompatImageView ivIcon,
      @NonNull LayoutAdvertisingBinding layoutAdvertising, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.ivIcon = ivIcon;
    this.layoutAdvertising = layoutAdvertising;
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionCreateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionCreateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; addView attaches when asked and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.action_create_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionCreateButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    // Order is button, icon, advertising, then title, so a missing title is only detected after
    // the nested advertising binding has already been built.
    missingId: {
      id = R.id.btnCreate;
      LinearLayout btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layout_advertising;
      View layoutAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertising == null) {
        break missingId;
      }
      // The included view is bound by its own class. If one of its required views is missing, that
      // call throws its own exception before tv_title is ever checked.
      LayoutAdvertisingBinding binding_layoutAdvertising = LayoutAdvertisingBinding.bind(layoutAdvertising);

      // Casting here, before the title check, means a root that is not a ConstraintLayout fails
      // with ClassCastException even when tv_title is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActionCreateButtonBinding((ConstraintLayout) rootView, btnCreate, ivIcon,
          binding_layoutAdvertising, root, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
