/*
 * Binds the fragment_bottom_sheet layout. inflate builds the view tree, and bind then collects one
 * image view and four included sub-layouts. Each is found by ID, and each include is handed to its
 * own binding's bind method. The root is used twice, as the private root and as the public dialog
 * field. Lookups run in a fixed order and stop at the first missing ID, which a
 * NullPointerException reports by name.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class FragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final LayoutHeaderBinding layoutHeader;

  @NonNull
  public final LayoutLocalizeBinding layoutLocalize;

  @NonNull
  public final LayoutRateUsBinding layoutRateUs;

  @NonNull
  public final FragmentSearchBinding layoutSearchBarcode;

  private FragmentBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialog, @NonNull AppCompatImageView ivStar,
      @NonNull LayoutHeaderBinding layoutHeader, @NonNull LayoutLocalizeBinding layoutLocalize,
      @NonNull LayoutRateUsBinding layoutRateUs,
      @NonNull FragmentSearchBinding layoutSearchBarcode) {
    this.rootView = rootView;
    this.dialog = dialog;
    this.ivStar = ivStar;
    this.layoutHeader = layoutHeader;
    this.layoutLocalize = layoutLocalize;
    this.layoutRateUs = layoutRateUs;
    this.layoutSearchBarcode = layoutSearchBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, because the parent only shapes the layout
    // params. Attaching is done by addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than with the missing-ID error.
      ConstraintLayout dialog = (ConstraintLayout) rootView;

      id = R.id.iv_star;
      AppCompatImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // Fetched as a plain View because only the nested binding uses it. The null check must come
      // before the nested bind, so that bind only receives a view that was found.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      LayoutHeaderBinding binding_layoutHeader = LayoutHeaderBinding.bind(layoutHeader);

      id = R.id.layout_localize;
      View layoutLocalize = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocalize == null) {
        break missingId;
      }
      LayoutLocalizeBinding binding_layoutLocalize = LayoutLocalizeBinding.bind(layoutLocalize);

      id = R.id.layout_rate_us;
      View layoutRateUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutRateUs == null) {
        break missingId;
      }
      LayoutRateUsBinding binding_layoutRateUs = LayoutRateUsBinding.bind(layoutRateUs);

      id = R.id.layout_search_barcode;
      View layoutSearchBarcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBarcode == null) {
        break missingId;
      }
      FragmentSearchBinding binding_layoutSearchBarcode = FragmentSearchBinding.bind(layoutSearchBarcode);

      return new FragmentBottomSheetBinding((ConstraintLayout) rootView, dialog, ivStar,
          binding_layoutHeader, binding_layoutLocalize, binding_layoutRateUs,
          binding_layoutSearchBarcode);
    }
    // id still holds the last ID tried. For example, it is R.id.layout_rate_us if that include was
    // absent, and getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
