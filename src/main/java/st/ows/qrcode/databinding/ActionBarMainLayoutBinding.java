/*
 * Binds action_bar_main_layout, whose RelativeLayout root holds a settings image. bind needs only
 * that one child. The root is exposed twice, through getRoot() and through the public root field,
 * and both point to the same object.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ActionBarMainLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivActionSettings;

  @NonNull
  public final RelativeLayout root;

  private ActionBarMainLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivActionSettings, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.ivActionSettings = ivActionSettings;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.action_bar_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarMainLayoutBinding bind(@NonNull View rootView) {
    // With a single required child there is no labelled block: a missing settings view throws at
    // once, with a message such as st.ows.qrcode:id/iv_action_settings.
    int id = R.id.iv_action_settings;
    AppCompatImageView ivActionSettings = ViewBindings.findChildViewById(rootView, id);
    if (ivActionSettings == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
              .getResourceName(id)));
    }

    // The root field is this same cast view, so root and getRoot() give one object; a root that is
    // not a RelativeLayout throws ClassCastException here.
    RelativeLayout root = (RelativeLayout) rootView;

    return new ActionBarMainLayoutBinding((RelativeLayout) rootView, ivActionSettings, root);
  }
}
