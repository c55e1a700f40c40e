/*
 * Inflates the fragment_create layout, or takes a root that is already inflated, and looks up its
 * two buttons, text field, input wrapper, list and search row by id, giving callers typed
 * references. Both inflate overloads end in bind, which checks every required view before calling
 * the private constructor, so an instance exists only when all of them are found. The nested
 * advertising view is wrapped in its own LayoutAdvertisingBinding rather than kept as a plain
 * view.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import st.ows.qrcode.R;

public final class FragmentCreateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root to ConstraintLayout, so a
   * root of any other type fails with a ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCreate;

  @NonNull
  public final AppCompatButton btnPaste;

  @NonNull
  public final TextInputEditText edtContent;

  /**
   * Wraps the included advertising layout, so its inner views are reached through this nested
   * binding rather than through fields of this class.
   */
  @NonNull
  public final LayoutAdvertisingBinding layoutAdvertising;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout rlSearchBarcode;

  @NonNull
  public final TextInputLayout textInputContent;

  private FragmentCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCreate, @NonNull AppCompatButton btnPaste,
      @NonNull TextInputEditText edtContent,
      @NonNull LayoutAdvertisingBinding layoutAdvertising, @NonNull RecyclerView recyclerview,
      @NonNull LinearLayout rlSearchBarcode, @NonNull TextInputLayout textInputContent) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnPaste = btnPaste;
    this.edtContent = edtContent;
    this.layoutAdvertising = layoutAdvertising;
    this.recyclerview = recyclerview;
    this.rlSearchBarcode = rlSearchBarcode;
    this.textInputContent = textInputContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot take layout params from a container, and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here and the view is added by hand below, while passing parent still lets
    // the inflater use its layout params; when attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each lookup sets id before searching, and the first null breaks out to the throw below, so
    // only the first missing view is reported; for example, if btn_create is found but btn_paste
    // is absent, id is R.id.btn_paste and the message ends with that id's full resource name.
    missingId: {
      id = R.id.btn_create;
      AppCompatButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btn_paste;
      AppCompatButton btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.edt_content;
      TextInputEditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.layout_advertising;
      View layoutAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertising == null) {
        break missingId;
      }
      // The included view is passed to its own bind, which can throw for a view missing inside it
      // before the remaining lookups here run.
      LayoutAdvertisingBinding binding_layoutAdvertising = LayoutAdvertisingBinding.bind(layoutAdvertising);

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rlSearchBarcode;
      LinearLayout rlSearchBarcode = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchBarcode == null) {
        break missingId;
      }

      id = R.id.text_input_content;
      TextInputLayout textInputContent = ViewBindings.findChildViewById(rootView, id);
      if (textInputContent == null) {
        break missingId;
      }

      return new FragmentCreateBinding((ConstraintLayout) rootView, btnCreate, btnPaste, edtContent,
          binding_layoutAdvertising, recyclerview, rlSearchBarcode, textInputContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
