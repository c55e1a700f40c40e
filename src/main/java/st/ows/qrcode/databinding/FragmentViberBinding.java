/*
 * Binds the views of the fragment_viber layout to typed fields. inflate builds the view tree and
 * passes its root to bind, which finds each required child by ID, wraps the four included
 * sub-layouts in their own binding objects and hands everything to the private constructor.
 * getRoot then returns the ConstraintLayout that the fragment displays. If any required view is
 * absent, binding stops with an exception that names its ID.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import st.ows.qrcode.R;

/**
 * Every field is final and set once, so the references stay tied to the tree that was bound; a
 * fresh tree needs a fresh call to bind.
 */
public final class FragmentViberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtViber;

  /**
   * Holds the binding object of the view found at include_layout rather than the View itself;
   * inner views of that include are reached through its fields.
   */
  @NonNull
  public final ActionBarImageLayoutBinding includeLayout;

  @NonNull
  public final ActionCreateButtonBinding includeLayoutCreate;

  @NonNull
  public final LayoutQrDetailsBottomBinding layoutQrDetailsBottom;

  @NonNull
  public final LayoutQrDetailsTopBinding layoutQrDetailsTop;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextInputLayout textInputViber;

  /**
   * Private, so instances come only from bind, which passes in views it has already found.
   */
  private FragmentViberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtViber, @NonNull ActionBarImageLayoutBinding includeLayout,
      @NonNull ActionCreateButtonBinding includeLayoutCreate,
      @NonNull LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
      @NonNull LayoutQrDetailsTopBinding layoutQrDetailsTop, @NonNull RelativeLayout rlBottom,
      @NonNull TextInputLayout textInputViber) {
    this.rootView = rootView;
    this.edtViber = edtViber;
    this.includeLayout = includeLayout;
    this.includeLayoutCreate = includeLayoutCreate;
    this.layoutQrDetailsBottom = layoutQrDetailsBottom;
    this.layoutQrDetailsTop = layoutQrDetailsTop;
    this.rlBottom = rlBottom;
    this.textInputViber = textInputViber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout's own root instead of the
    // parent; any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_viber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViberBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the view that
    // was not found. For example, if include_layout_create is absent, the block exits there and
    // the message names that resource, even though edt_viber was found earlier.
    missingId: {
      id = R.id.edt_viber;
      TextInputEditText edtViber = ViewBindings.findChildViewById(rootView, id);
      if (edtViber == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      ActionBarImageLayoutBinding binding_includeLayout = ActionBarImageLayoutBinding.bind(includeLayout);

      id = R.id.include_layout_create;
      View includeLayoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutCreate == null) {
        break missingId;
      }
      ActionCreateButtonBinding binding_includeLayoutCreate = ActionCreateButtonBinding.bind(includeLayoutCreate);

      id = R.id.layout_qr_details_bottom;
      View layoutQrDetailsBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrDetailsBottom == null) {
        break missingId;
      }
      LayoutQrDetailsBottomBinding binding_layoutQrDetailsBottom = LayoutQrDetailsBottomBinding.bind(layoutQrDetailsBottom);

      id = R.id.layout_qr_details_top;
      View layoutQrDetailsTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrDetailsTop == null) {
        break missingId;
      }
      LayoutQrDetailsTopBinding binding_layoutQrDetailsTop = LayoutQrDetailsTopBinding.bind(layoutQrDetailsTop);

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.text_input_viber;
      TextInputLayout textInputViber = ViewBindings.findChildViewById(rootView, id);
      if (textInputViber == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentViberBinding((ConstraintLayout) rootView, edtViber, binding_includeLayout,
          binding_includeLayoutCreate, binding_layoutQrDetailsBottom, binding_layoutQrDetailsTop,
          rlBottom, textInputViber);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
