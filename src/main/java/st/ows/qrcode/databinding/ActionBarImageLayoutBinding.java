/*
 * Holds typed references to the views of the action_bar_image_layout resource. That layout has a
 * RelativeLayout root with back, delete and settings images, an icon, a logo container and a title
 * text. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated view to bind. Both paths end in bind, which looks up every child id and builds
 * the object only when all six are found. The fields are final and set once in the private
 * constructor.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ActionBarImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActionBack;

  @NonNull
  public final ImageView ivActionDelete;

  @NonNull
  public final ImageView ivActionSettings;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final RelativeLayout rlLogo;

  @NonNull
  public final TextView tvActionTitle;

  private ActionBarImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivActionBack, @NonNull ImageView ivActionDelete,
      @NonNull ImageView ivActionSettings, @NonNull AppCompatImageView ivIcon,
      @NonNull RelativeLayout rlLogo, @NonNull TextView tvActionTitle) {
    this.rootView = rootView;
    this.ivActionBack = ivActionBack;
    this.ivActionDelete = ivActionDelete;
    this.ivActionSettings = ivActionSettings;
    this.ivIcon = ivIcon;
    this.rlLogo = rlLogo;
    this.tvActionTitle = tvActionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the parent is passed only so the root's layout params
    // are built for it, and addView below does the attaching. With attachToParent true, parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.action_bar_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarImageLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    // Ids are checked in a fixed order and the first one missing ends the block, so only that id
    // is reported even when several are absent.
    missingId: {
      id = R.id.iv_action_back;
      ImageView ivActionBack = ViewBindings.findChildViewById(rootView, id);
      if (ivActionBack == null) {
        break missingId;
      }

      id = R.id.iv_action_delete;
      ImageView ivActionDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivActionDelete == null) {
        break missingId;
      }

      id = R.id.iv_action_settings;
      ImageView ivActionSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivActionSettings == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rlLogo;
      RelativeLayout rlLogo = ViewBindings.findChildViewById(rootView, id);
      if (rlLogo == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActionBarImageLayoutBinding((RelativeLayout) rootView, ivActionBack,
          ivActionDelete, ivActionSettings, ivIcon, rlLogo, tvActionTitle);
    }
    // getResourceName turns the int id into package:type/entry form, for example
    // st.ows.qrcode:id/tv_action_title when the title is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
