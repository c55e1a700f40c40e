/*
 * Binds the views of the fragment_wifi layout, which holds network name, password and
 * security-type inputs plus a tab strip, to typed fields. inflate builds the tree from that layout
 * and passes its root to bind. bind looks up fourteen required children by ID in a fixed order,
 * wraps the four included sub-layouts in their own binding objects, and passes everything to the
 * private constructor. getRoot returns the ConstraintLayout that the fragment displays. The first
 * required view found missing ends binding with an exception naming its ID.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import st.ows.qrcode.R;

public final class FragmentWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardViewTab;

  @NonNull
  public final TextInputEditText edtNetworkName;

  @NonNull
  public final TextInputEditText edtPassword;

  /**
   * The field name and the ID edt_securiry_type keep this spelling, while the surrounding input
   * layout uses text_input_security_type. A lookup matches only the exact ID declared in the
   * layout.
   */
  @NonNull
  public final TextInputEditText edtSecuriryType;

  /**
   * Like the other three include fields, this is a binding object for the included layout rather
   * than a View; its inner views are reached through that binding's fields.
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
  public final LinearLayout llSecurityType;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextInputLayout textInputNetworkName;

  @NonNull
  public final TextInputLayout textInputPassword;

  @NonNull
  public final TextInputLayout textInputSecurityType;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private FragmentWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardViewTab, @NonNull TextInputEditText edtNetworkName,
      @NonNull TextInputEditText edtPassword, @NonNull TextInputEditText edtSecuriryType,
      @NonNull ActionBarImageLayoutBinding includeLayout,
      @NonNull ActionCreateButtonBinding includeLayoutCreate,
      @NonNull LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
      @NonNull LayoutQrDetailsTopBinding layoutQrDetailsTop,
      @NonNull LinearLayout llSecurityType, @NonNull RelativeLayout rlBottom,
      @NonNull TabLayout tabLayout, @NonNull TextInputLayout textInputNetworkName,
      @NonNull TextInputLayout textInputPassword,
      @NonNull TextInputLayout textInputSecurityType) {
    this.rootView = rootView;
    this.cardViewTab = cardViewTab;
    this.edtNetworkName = edtNetworkName;
    this.edtPassword = edtPassword;
    this.edtSecuriryType = edtSecuriryType;
    this.includeLayout = includeLayout;
    this.includeLayoutCreate = includeLayoutCreate;
    this.layoutQrDetailsBottom = layoutQrDetailsBottom;
    this.layoutQrDetailsTop = layoutQrDetailsTop;
    this.llSecurityType = llSecurityType;
    this.rlBottom = rlBottom;
    this.tabLayout = tabLayout;
    this.textInputNetworkName = textInputNetworkName;
    this.textInputPassword = textInputPassword;
    this.textInputSecurityType = textInputSecurityType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and the caller must
    // attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflate returns the layout's own root rather than
    // the parent. When attaching is requested, the root is added to the parent explicitly below.
    View root = inflater.inflate(R.layout.fragment_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order written, and each stores its ID in id first. A break therefore
    // leaves id holding the first missing view. For example, if both tabLayout and
    // text_input_password are absent, the block exits at tabLayout and only that ID is reported.
    missingId: {
      id = R.id.cardViewTab;
      // findChildViewById returns the view cast to the variable's type. A view with this ID but of
      // another class fails with ClassCastException here, not at a later use.
      MaterialCardView cardViewTab = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTab == null) {
        break missingId;
      }

      id = R.id.edt_network_name;
      TextInputEditText edtNetworkName = ViewBindings.findChildViewById(rootView, id);
      if (edtNetworkName == null) {
        break missingId;
      }

      id = R.id.edt_password;
      TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_securiry_type;
      TextInputEditText edtSecuriryType = ViewBindings.findChildViewById(rootView, id);
      if (edtSecuriryType == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The included root is wrapped in its own binding type right away; from here on, only that
      // binding object, not the raw View, is kept.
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

      id = R.id.ll_security_type;
      LinearLayout llSecurityType = ViewBindings.findChildViewById(rootView, id);
      if (llSecurityType == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.text_input_network_name;
      TextInputLayout textInputNetworkName = ViewBindings.findChildViewById(rootView, id);
      if (textInputNetworkName == null) {
        break missingId;
      }

      id = R.id.text_input_password;
      TextInputLayout textInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputPassword == null) {
        break missingId;
      }

      id = R.id.text_input_security_type;
      TextInputLayout textInputSecurityType = ViewBindings.findChildViewById(rootView, id);
      if (textInputSecurityType == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentWifiBinding((ConstraintLayout) rootView, cardViewTab, edtNetworkName,
          edtPassword, edtSecuriryType, binding_includeLayout, binding_includeLayoutCreate,
          binding_layoutQrDetailsBottom, binding_layoutQrDetailsTop, llSecurityType, rlBottom,
          tabLayout, textInputNetworkName, textInputPassword, textInputSecurityType);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // so the exception names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
