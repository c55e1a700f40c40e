/*
 * View binding for the layout_warning layout: it holds the root RelativeLayout and six named
 * children, one of which is wrapped in a nested LayoutAdvertisingBinding. Both inflate overloads
 * inflate without attaching, optionally add the root to the parent, and hand it to bind. bind
 * looks up each child by ID and builds the binding only when all of them are present. A missing
 * child makes bind throw a NullPointerException that names the resource of the missing ID.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class LayoutWarningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LayoutAdvertisingBinding layoutAdvertising;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final AppCompatTextView tvDiscription;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LayoutWarningBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnSubmit,
      @NonNull AppCompatImageView ivIcon, @NonNull LayoutAdvertisingBinding layoutAdvertising,
      @NonNull LinearLayout llSubmit, @NonNull AppCompatTextView tvDiscription,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivIcon = ivIcon;
    this.layoutAdvertising = layoutAdvertising;
    this.llSubmit = llSubmit;
    this.tvDiscription = tvDiscription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent's layout params apply to the root,
    // while the add itself waits for the next step.
    View root = inflater.inflate(R.layout.layout_warning, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarningBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first missing child, and id still holds that child's ID;
    // the code after the block turns it into a resource name.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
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
      // The included layout is wrapped in its own binding before the remaining children are looked
      // up.
      LayoutAdvertisingBinding binding_layoutAdvertising = LayoutAdvertisingBinding.bind(layoutAdvertising);

      id = R.id.ll_submit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.tv_discription;
      AppCompatTextView tvDiscription = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new LayoutWarningBinding((RelativeLayout) rootView, btnSubmit, ivIcon,
          binding_layoutAdvertising, llSubmit, tvDiscription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
