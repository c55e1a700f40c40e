/*
 * Inflates the fragment_email layout, or takes a root that is already inflated, and collects typed
 * references to its three text fields, their three wrapping input layouts, a bottom container and
 * four included sub-layouts. Both inflate overloads hand the root to bind, which looks up each
 * required view in a fixed order and calls the private constructor only when all are present. Each
 * included sub-layout is wrapped in its own binding class, so its inner views are reached through
 * that nested binding and not through this one.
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

public final class FragmentEmailBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the root view to ConstraintLayout, so this
   * layout's root must have that type or binding fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtContent;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtSubject;

  /**
   * This and the next three fields each hold a binding for an included layout, built by that
   * binding's own bind from the view found under the include's id.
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
  public final TextInputLayout textInputContent;

  @NonNull
  public final TextInputLayout textInputEmail;

  @NonNull
  public final TextInputLayout textInputSubject;

  private FragmentEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtContent, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtSubject,
      @NonNull ActionBarImageLayoutBinding includeLayout,
      @NonNull ActionCreateButtonBinding includeLayoutCreate,
      @NonNull LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
      @NonNull LayoutQrDetailsTopBinding layoutQrDetailsTop, @NonNull RelativeLayout rlBottom,
      @NonNull TextInputLayout textInputContent, @NonNull TextInputLayout textInputEmail,
      @NonNull TextInputLayout textInputSubject) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.edtEmail = edtEmail;
    this.edtSubject = edtSubject;
    this.includeLayout = includeLayout;
    this.includeLayoutCreate = includeLayoutCreate;
    this.layoutQrDetailsBottom = layoutQrDetailsBottom;
    this.layoutQrDetailsTop = layoutQrDetailsTop;
    this.rlBottom = rlBottom;
    this.textInputContent = textInputContent;
    this.textInputEmail = textInputEmail;
    this.textInputSubject = textInputSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the inflater does not attach; parent is still used for layout
    // params, and the view is added by hand below only when asked, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // The block runs the lookups in order and any null jumps past the return to the throw, with id
    // still holding the id that failed; for example, if edt_content and edt_email are found but
    // edt_subject is not, the two found views are dropped and the exception names edt_subject.
    missingId: {
      id = R.id.edt_content;
      TextInputEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_subject;
      TextInputEditText edtSubject = ViewBindings.findChildViewById(rootView, id);
      if (edtSubject == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Binding an included layout calls its own bind, which may throw for a view missing inside
      // that layout before the lookups below are reached.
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

      id = R.id.text_input_content;
      TextInputLayout textInputContent = ViewBindings.findChildViewById(rootView, id);
      if (textInputContent == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      TextInputLayout textInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.text_input_subject;
      TextInputLayout textInputSubject = ViewBindings.findChildViewById(rootView, id);
      if (textInputSubject == null) {
        break missingId;
      }

      // All twelve lookups succeeded here, so every constructor argument is non-null as the
      // @NonNull fields require.
      return new FragmentEmailBinding((ConstraintLayout) rootView, edtContent, edtEmail, edtSubject,
          binding_includeLayout, binding_includeLayoutCreate, binding_layoutQrDetailsBottom,
          binding_layoutQrDetailsTop, rlBottom, textInputContent, textInputEmail, textInputSubject);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and it throws Resources.NotFoundException if the id names no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
