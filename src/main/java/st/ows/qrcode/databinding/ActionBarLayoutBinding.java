/*
 * Binds the action_bar_layout resource, a RelativeLayout with back and settings images and two
 * text views, to final typed fields. Both inflate overloads lead into bind, which resolves the
 * four child ids in order and builds the binding only when all exist. The groups screen binding
 * reuses this same bind on its included action bar view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivActionBack;

  @NonNull
  public final ImageView ivActionSettings;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvTitle;

  private ActionBarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivActionBack,
      @NonNull ImageView ivActionSettings, @NonNull TextView tvActionTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivActionBack = ivActionBack;
    this.ivActionSettings = ivActionSettings;
    this.tvActionTitle = tvActionTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards keeps the parent's layout params on the
    // root while leaving attachment to the flag. A true flag with a null parent fails inside
    // addView.
    View root = inflater.inflate(R.layout.action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    // Lookup order is back, settings, action title, then title; whichever is first found missing
    // is the one named in the exception.
    missingId: {
      id = R.id.iv_action_back;
      ImageView ivActionBack = ViewBindings.findChildViewById(rootView, id);
      if (ivActionBack == null) {
        break missingId;
      }

      id = R.id.iv_action_settings;
      ImageView ivActionSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivActionSettings == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, since the lookups above
      // never check the root's own type.
      return new ActionBarLayoutBinding((RelativeLayout) rootView, ivActionBack, ivActionSettings,
          tvActionTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
