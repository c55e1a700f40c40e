/*
 * Binds the fragment_my_card layout to typed fields. The inflate methods build the view tree from
 * that layout and pass its root to bind. Bind looks up each required child by id and stores it in
 * a final field of a new instance. Four of those children are included layouts, so bind wraps each
 * one in its own binding class through that class's bind method. If any required child is absent,
 * bind throws a NullPointerException that names the first absent id, so no half-filled object is
 * ever returned.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Only holds references to views. Instances come only from bind, because the constructor is
 * private, and every field is final and set once.
 */
public final class FragmentMyCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Bind casts the view it is given to ConstraintLayout,
   * so a root of any other type fails with a ClassCastException before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven TextInputEditText fields and the seven TextInputLayout fields are each looked up by
   * their own id. Bind does not check which view sits inside which other view.
   */
  @NonNull
  public final TextInputEditText edtAddress;

  @NonNull
  public final TextInputEditText edtBirthday;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtNote;

  @NonNull
  public final TextInputEditText edtOrg;

  @NonNull
  public final TextInputEditText edtPhoneNumber;

  /**
   * Holds a binding object built from the included view, not the view itself, so its children are
   * reached through that object's fields.
   */
  @NonNull
  public final ActionBarImageLayoutBinding includeLayout;

  @NonNull
  public final ActionCreateButtonBinding includeLayoutCreate;

  @NonNull
  public final LayoutQrDetailsBottomBinding layoutQrDetailsBottom;

  @NonNull
  public final LayoutQrDetailsTopBinding layoutQrDetailsTop;

  /**
   * These container fields are found by id like the input fields. Nothing here changes their
   * visibility or contents.
   */
  @NonNull
  public final LinearLayout llBirthday;

  @NonNull
  public final LinearLayout llNote;

  @NonNull
  public final LinearLayout llOrg;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextInputLayout textInputAddress;

  @NonNull
  public final TextInputLayout textInputBirthday;

  @NonNull
  public final TextInputLayout textInputEmail;

  @NonNull
  public final TextInputLayout textInputName;

  @NonNull
  public final TextInputLayout textInputNote;

  @NonNull
  public final TextInputLayout textInputOrg;

  @NonNull
  public final TextInputLayout textInputPhoneNumber;

  private FragmentMyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtAddress, @NonNull TextInputEditText edtBirthday,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtName,
      @NonNull TextInputEditText edtNote, @NonNull TextInputEditText edtOrg,
      @NonNull TextInputEditText edtPhoneNumber, @NonNull ActionBarImageLayoutBinding includeLayout,
      @NonNull ActionCreateButtonBinding includeLayoutCreate,
      @NonNull LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
      @NonNull LayoutQrDetailsTopBinding layoutQrDetailsTop, @NonNull LinearLayout llBirthday,
      @NonNull LinearLayout llNote, @NonNull LinearLayout llOrg, @NonNull RelativeLayout rlBottom,
      @NonNull TextInputLayout textInputAddress, @NonNull TextInputLayout textInputBirthday,
      @NonNull TextInputLayout textInputEmail, @NonNull TextInputLayout textInputName,
      @NonNull TextInputLayout textInputNote, @NonNull TextInputLayout textInputOrg,
      @NonNull TextInputLayout textInputPhoneNumber) {
    this.rootView = rootView;
    this.edtAddress = edtAddress;
    this.edtBirthday = edtBirthday;
    this.edtEmail = edtEmail;
    this.edtName = edtName;
    this.edtNote = edtNote;
    this.edtOrg = edtOrg;
    this.edtPhoneNumber = edtPhoneNumber;
    this.includeLayout = includeLayout;
    this.includeLayoutCreate = includeLayoutCreate;
    this.layoutQrDetailsBottom = layoutQrDetailsBottom;
    this.layoutQrDetailsTop = layoutQrDetailsTop;
    this.llBirthday = llBirthday;
    this.llNote = llNote;
    this.llOrg = llOrg;
    this.rlBottom = rlBottom;
    this.textInputAddress = textInputAddress;
    this.textInputBirthday = textInputBirthday;
    this.textInputEmail = textInputEmail;
    this.textInputName = textInputName;
    this.textInputNote = textInputNote;
    this.textInputOrg = textInputOrg;
    this.textInputPhoneNumber = textInputPhoneNumber;
  }

  /**
   * Returns the exact view given to bind, typed as ConstraintLayout to match the cast done there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Under the LayoutInflater contract this means layout
   * params from the root element of the layout are not applied.
   */
  @NonNull
  public static FragmentMyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here. With true, LayoutInflater would return the parent instead of the
    // inflated root, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_my_card, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the root is already in the parent by this point, so an
    // exception from bind leaves that view attached.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, whether it was inflated here or
   * elsewhere.
   */
  @NonNull
  public static FragmentMyCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id still set, which is then reported in the exception.
    int id;
    missingId: {
      // The order of the lookups decides which id gets reported. For example, if both edt_email
      // and ll_note are absent, the message names edt_email because it is checked earlier.
      id = R.id.edt_address;
      TextInputEditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edt_birthday;
      TextInputEditText edtBirthday = ViewBindings.findChildViewById(rootView, id);
      if (edtBirthday == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_note;
      TextInputEditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edt_org;
      TextInputEditText edtOrg = ViewBindings.findChildViewById(rootView, id);
      if (edtOrg == null) {
        break missingId;
      }

      id = R.id.edt_phone_number;
      TextInputEditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.include_layout;
      // Found as a plain View because the typed wrapper comes from the nested binding's own bind
      // call on the next step.
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // Built right away, before the remaining lookups. If a later id turns out to be absent, this
      // nested binding is simply dropped along with the rest.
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

      id = R.id.ll_birthday;
      LinearLayout llBirthday = ViewBindings.findChildViewById(rootView, id);
      if (llBirthday == null) {
        break missingId;
      }

      id = R.id.ll_note;
      LinearLayout llNote = ViewBindings.findChildViewById(rootView, id);
      if (llNote == null) {
        break missingId;
      }

      id = R.id.ll_org;
      LinearLayout llOrg = ViewBindings.findChildViewById(rootView, id);
      if (llOrg == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      // The single RelativeLayout lookup. A view with this id but a different class would fail at
      // the typed assignment, not at the null check.
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.text_input_address;
      TextInputLayout textInputAddress = ViewBindings.findChildViewById(rootView, id);
      if (textInputAddress == null) {
        break missingId;
      }

      id = R.id.text_input_birthday;
      TextInputLayout textInputBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textInputBirthday == null) {
        break missingId;
      }

      id = R.id.text_input_email;
      TextInputLayout textInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.text_input_name;
      TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.text_input_note;
      TextInputLayout textInputNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputNote == null) {
        break missingId;
      }

      id = R.id.text_input_org;
      TextInputLayout textInputOrg = ViewBindings.findChildViewById(rootView, id);
      if (textInputOrg == null) {
        break missingId;
      }

      id = R.id.text_input_phone_number;
      TextInputLayout textInputPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textInputPhoneNumber == null) {
        break missingId;
      }

      // The cast happens only here, after all twenty-two children were found, so a missing child
      // is always reported before a wrong root type.
      return new FragmentMyCardBinding((ConstraintLayout) rootView, edtAddress, edtBirthday,
          edtEmail, edtName, edtNote, edtOrg, edtPhoneNumber, binding_includeLayout,
          binding_includeLayoutCreate, binding_layoutQrDetailsBottom, binding_layoutQrDetailsTop,
          llBirthday, llNote, llOrg, rlBottom, textInputAddress, textInputBirthday, textInputEmail,
          textInputName, textInputNote, textInputOrg, textInputPhoneNumber);
    }
    // Reached only through a break, so id still holds the value that failed. getResourceName turns
    // it into a readable name of the form package:id/entry, for example ending in id/edt_email.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of inflate and bind never receive a binding
    // with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
