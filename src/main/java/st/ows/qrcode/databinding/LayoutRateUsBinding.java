/*
 * Holds the root and all required children of the R.layout.layout_rate_us tree, including five
 * image views bound as separate fields under ids numbered iv_start_1 through iv_start_5. The
 * inflate overloads create the tree, attach it to parent only on request, and delegate to bind.
 * bind makes eight id lookups in a fixed order plus a cast of the root. It throws a
 * NullPointerException with the resource name of the first id it cannot find.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class LayoutRateUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCreate;

  @NonNull
  public final AppCompatImageView ivStart1;

  @NonNull
  public final AppCompatImageView ivStart2;

  @NonNull
  public final AppCompatImageView ivStart3;

  @NonNull
  public final AppCompatImageView ivStart4;

  @NonNull
  public final AppCompatImageView ivStart5;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Same object as rootView, exposed as a public field while getRoot serves the ViewBinding
   * interface.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed only as View, so any view class under R.id.view passes the lookup; callers get no
   * widget-specific methods through this field.
   */
  @NonNull
  public final View view;

  private LayoutRateUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCreate, @NonNull AppCompatImageView ivStart1,
      @NonNull AppCompatImageView ivStart2, @NonNull AppCompatImageView ivStart3,
      @NonNull AppCompatImageView ivStart4, @NonNull AppCompatImageView ivStart5,
      @NonNull LinearLayout llTop, @NonNull ConstraintLayout root, @NonNull View view) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.ivStart1 = ivStart1;
    this.ivStart2 = ivStart2;
    this.ivStart3 = ivStart3;
    this.ivStart4 = ivStart4;
    this.ivStart5 = ivStart5;
    this.llTop = llTop;
    this.root = root;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that parent only supplies layout params; the addView
    // below does the attaching when requested.
    View root = inflater.inflate(R.layout.layout_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateUsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out leaves id at the missing child. For
    // example, with iv_start_1 to iv_start_3 present and iv_start_4 absent, the message names
    // iv_start_4 and the remaining three lookups are skipped.
    missingId: {
      id = R.id.btn_create;
      AppCompatButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.iv_start_1;
      AppCompatImageView ivStart1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart1 == null) {
        break missingId;
      }

      id = R.id.iv_start_2;
      AppCompatImageView ivStart2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart2 == null) {
        break missingId;
      }

      id = R.id.iv_start_3;
      AppCompatImageView ivStart3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart3 == null) {
        break missingId;
      }

      id = R.id.iv_start_4;
      AppCompatImageView ivStart4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart4 == null) {
        break missingId;
      }

      id = R.id.iv_start_5;
      AppCompatImageView ivStart5 = ViewBindings.findChildViewById(rootView, id);
      if (ivStart5 == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      // The cast sits between the ll_top and view lookups, so a root of another type fails with
      // ClassCastException before R.id.view is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutRateUsBinding((ConstraintLayout) rootView, btnCreate, ivStart1, ivStart2,
          ivStart3, ivStart4, ivStart5, llTop, root, view);
    }
    // Reached only after a break; getResourceName converts the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
