/*
 * Binds the fragment_calendar layout. The layout holds five TextInputEditText fields, five
 * TextInputLayout containers, two LinearLayout rows, a RelativeLayout, a switch and four included
 * sub-layouts. inflate builds the tree. bind then looks up eighteen children by ID in alphabetical
 * order of ID, wraps each include in its own binding, and passes everything to the private
 * constructor. The first missing ID stops the lookups and is reported by name in a
 * NullPointerException. Otherwise the instance holds every view non-null, and the fields are never
 * reassigned.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import st.ows.qrcode.R;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtEnd;

  @NonNull
  public final TextInputEditText edtLocation;

  @NonNull
  public final TextInputEditText edtNote;

  @NonNull
  public final TextInputEditText edtStart;

  @NonNull
  public final TextInputEditText edtTitle;

  @NonNull
  public final ActionBarImageLayoutBinding includeLayout;

  @NonNull
  public final ActionCreateButtonBinding includeLayoutCreate;

  @NonNull
  public final LayoutQrDetailsBottomBinding layoutQrDetailsBottom;

  @NonNull
  public final LayoutQrDetailsTopBinding layoutQrDetailsTop;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final SwitchCompat switchAllDay;

  @NonNull
  public final TextInputLayout textInputEnd;

  @NonNull
  public final TextInputLayout textInputLocation;

  @NonNull
  public final TextInputLayout textInputNote;

  @NonNull
  public final TextInputLayout textInputStart;

  @NonNull
  public final TextInputLayout textInputTitle;

  /**
   * Arguments are positional and several share a type, so their order here must match the call in
   * bind; a swapped pair of same-typed views would still compile.
   */
  private FragmentCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtEnd, @NonNull TextInputEditText edtLocation,
      @NonNull TextInputEditText edtNote, @NonNull TextInputEditText edtStart,
      @NonNull TextInputEditText edtTitle, @NonNull ActionBarImageLayoutBinding includeLayout,
      @NonNull ActionCreateButtonBinding includeLayoutCreate,
      @NonNull LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
      @NonNull LayoutQrDetailsTopBinding layoutQrDetailsTop, @NonNull LinearLayout llEnd,
      @NonNull LinearLayout llStart, @NonNull RelativeLayout rlBottom,
      @NonNull SwitchCompat switchAllDay, @NonNull TextInputLayout textInputEnd,
      @NonNull TextInputLayout textInputLocation, @NonNull TextInputLayout textInputNote,
      @NonNull TextInputLayout textInputStart, @NonNull TextInputLayout textInputTitle) {
    this.rootView = rootView;
    this.edtEnd = edtEnd;
    this.edtLocation = edtLocation;
    this.edtNote = edtNote;
    this.edtStart = edtStart;
    this.edtTitle = edtTitle;
    this.includeLayout = includeLayout;
    this.includeLayoutCreate = includeLayoutCreate;
    this.layoutQrDetailsBottom = layoutQrDetailsBottom;
    this.layoutQrDetailsTop = layoutQrDetailsTop;
    this.llEnd = llEnd;
    this.llStart = llStart;
    this.rlBottom = rlBottom;
    this.switchAllDay = switchAllDay;
    this.textInputEnd = textInputEnd;
    this.textInputLocation = textInputLocation;
    this.textInputNote = textInputNote;
    this.textInputStart = textInputStart;
    this.textInputTitle = textInputTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens through addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first child that was not
    // found. Because lookups follow ID order, if both edt_note and ll_start were missing, only
    // edt_note would be reported.
    missingId: {
      id = R.id.edt_end;
      TextInputEditText edtEnd = ViewBindings.findChildViewById(rootView, id);
      if (edtEnd == null) {
        break missingId;
      }

      id = R.id.edt_location;
      TextInputEditText edtLocation = ViewBindings.findChildViewById(rootView, id);
      if (edtLocation == null) {
        break missingId;
      }

      id = R.id.edt_note;
      TextInputEditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edt_start;
      TextInputEditText edtStart = ViewBindings.findChildViewById(rootView, id);
      if (edtStart == null) {
        break missingId;
      }

      id = R.id.edt_title;
      TextInputEditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
        break missingId;
      }

      id = R.id.include_layout;
      // Include roots are fetched as plain View and checked for null before their nested bind
      // runs, so each nested binding only receives a view that exists.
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

      // From here on the remaining children are stored directly, without a nested binding.
      id = R.id.ll_end;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.switch_all_day;
      SwitchCompat switchAllDay = ViewBindings.findChildViewById(rootView, id);
      if (switchAllDay == null) {
        break missingId;
      }

      id = R.id.text_input_end;
      TextInputLayout textInputEnd = ViewBindings.findChildViewById(rootView, id);
      if (textInputEnd == null) {
        break missingId;
      }

      id = R.id.text_input_location;
      TextInputLayout textInputLocation = ViewBindings.findChildViewById(rootView, id);
      if (textInputLocation == null) {
        break missingId;
      }

      id = R.id.text_input_note;
      TextInputLayout textInputNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputNote == null) {
        break missingId;
      }

      id = R.id.text_input_start;
      TextInputLayout textInputStart = ViewBindings.findChildViewById(rootView, id);
      if (textInputStart == null) {
        break missingId;
      }

      id = R.id.text_input_title;
      TextInputLayout textInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputTitle == null) {
        break missingId;
      }

      // The root cast happens only after all eighteen lookups succeed. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException, even though every child was
      // found.
      return new FragmentCalendarBinding((ConstraintLayout) rootView, edtEnd, edtLocation, edtNote,
          edtStart, edtTitle, binding_includeLayout, binding_includeLayoutCreate,
          binding_layoutQrDetailsBottom, binding_layoutQrDetailsTop, llEnd, llStart, rlBottom,
          switchAllDay, textInputEnd, textInputLocation, textInputNote, textInputStart,
          textInputTitle);
    }
    // getResourceName turns the saved ID into its package:type/entry form, so a missing ll_end
    // produces a message ending in id/ll_end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
