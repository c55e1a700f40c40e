/*
 * Binds the search screen layout. inflate creates the layout, and bind finds five required
 * descendants: a button, an edit field with a TextInputLayout, a progress bar and a LinearLayout.
 * bind then builds an immutable instance holding them. The first missing ID aborts binding with a
 * NullPointerException naming that ID, so callers get either every reference or none.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import st.ows.qrcode.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSearch;

  /**
   * Looked up independently of textInputBarcode, so each of the two needs its own ID in the
   * layout.
   */
  @NonNull
  public final TextInputEditText edtBarcode;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as LinearLayout. The declared type must match the view in the layout, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlSearchBarcode;

  @NonNull
  public final TextInputLayout textInputBarcode;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSearch, @NonNull TextInputEditText edtBarcode,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout rlSearchBarcode,
      @NonNull TextInputLayout textInputBarcode) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.edtBarcode = edtBarcode;
    this.progressBar = progressBar;
    this.rlSearchBarcode = rlSearchBarcode;
    this.textInputBarcode = textInputBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root is returned without layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so
    // callers must supply a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so btn_search is reported
      // before any later missing ID.
      id = R.id.btn_search;
      AppCompatButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.edt_barcode;
      TextInputEditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlSearchBarcode;
      LinearLayout rlSearchBarcode = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchBarcode == null) {
        break missingId;
      }

      id = R.id.text_input_barcode;
      TextInputLayout textInputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textInputBarcode == null) {
        break missingId;
      }

      // The cast assumes the root element of the layout is a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentSearchBinding((ConstraintLayout) rootView, btnSearch, edtBarcode,
          progressBar, rlSearchBarcode, textInputBarcode);
    }
    // id still holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
