/*
 * Inflates or wraps the item_localize layout, holding its ConstraintLayout root, a RadioButton and
 * a text view. Both inflate overloads call bind, which finds the two children by id, throws naming
 * the first missing one, and otherwise builds the instance. The root field and getRoot refer to
 * one and the same view object.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class ItemLocalizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemLocalizeBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton radio,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.radio = radio;
    this.root = root;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemLocalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; attaching waits for addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_localize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocalizeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If radio_ is absent the block exits with id still set to it, so the exception names radio_
      // and tv_name is never looked up.
      id = R.id.radio_;
      RadioButton radio_ = ViewBindings.findChildViewById(rootView, id);
      if (radio_ == null) {
        break missingId;
      }

      // The root needs no lookup: it is rootView itself, cast, so root and rootView end up as the
      // same object.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemLocalizeBinding((ConstraintLayout) rootView, radio_, root, tvName);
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
