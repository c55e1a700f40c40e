/*
 * Binds a form layout with artist name and song name fields. inflate creates the layout and hands
 * it to bind, which finds nine required descendants in a fixed order. It turns four included
 * sub-layouts into their own bindings and builds one immutable instance. The first missing ID
 * aborts binding with a NullPointerException naming it.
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

public final class FragmentSpotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtArtistName;

  @NonNull
  public final TextInputEditText edtSongName;

  /**
   * Held as a nested binding built from the view under include_layout, rather than as a raw View.
   * The three fields below it work the same way.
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
  public final TextInputLayout textInputArtistName;

  @NonNull
  public final TextInputLayout textInputSongName;

  /**
   * Private, so bind is the only way to build an instance, and it passes each argument only after
   * that lookup has succeeded.
   */
  private FragmentSpotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtArtistName, @NonNull TextInputEditText edtSongName,
      @NonNull ActionBarImageLayoutBinding includeLayout,
      @NonNull ActionCreateButtonBinding includeLayoutCreate,
      @NonNull LayoutQrDetailsBottomBinding layoutQrDetailsBottom,
      @NonNull LayoutQrDetailsTopBinding layoutQrDetailsTop, @NonNull RelativeLayout rlBottom,
      @NonNull TextInputLayout textInputArtistName, @NonNull TextInputLayout textInputSongName) {
    this.rootView = rootView;
    this.edtArtistName = edtArtistName;
    this.edtSongName = edtSongName;
    this.includeLayout = includeLayout;
    this.includeLayoutCreate = includeLayoutCreate;
    this.layoutQrDetailsBottom = layoutQrDetailsBottom;
    this.layoutQrDetailsTop = layoutQrDetailsTop;
    this.rlBottom = rlBottom;
    this.textInputArtistName = textInputArtistName;
    this.textInputSongName = textInputSongName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_spotify, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotifyBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The lookup order sets which missing ID is reported. With both edt_song_name and rl_bottom
      // absent, the message names edt_song_name.
      id = R.id.edt_artist_name;
      TextInputEditText edtArtistName = ViewBindings.findChildViewById(rootView, id);
      if (edtArtistName == null) {
        break missingId;
      }

      id = R.id.edt_song_name;
      TextInputEditText edtSongName = ViewBindings.findChildViewById(rootView, id);
      if (edtSongName == null) {
        break missingId;
      }

      id = R.id.include_layout;
      // Found as a plain View, because the included layout is handed whole to the nested binding's
      // bind.
      View includeLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeLayout == null) {
        break missingId;
      }
      // The nested binding is built right away, before the later lookups. It is still created when
      // a later ID is missing, and is then discarded when bind throws.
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
      // The generic lookup casts to RelativeLayout at this assignment. Another view type under
      // rl_bottom throws ClassCastException instead of breaking out.
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.text_input_artist_name;
      TextInputLayout textInputArtistName = ViewBindings.findChildViewById(rootView, id);
      if (textInputArtistName == null) {
        break missingId;
      }

      id = R.id.text_input_song_name;
      TextInputLayout textInputSongName = ViewBindings.findChildViewById(rootView, id);
      if (textInputSongName == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new FragmentSpotifyBinding((ConstraintLayout) rootView, edtArtistName, edtSongName,
          binding_includeLayout, binding_includeLayoutCreate, binding_layoutQrDetailsBottom,
          binding_layoutQrDetailsTop, rlBottom, textInputArtistName, textInputSongName);
    }
    // Reached only through a break, with id holding the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
