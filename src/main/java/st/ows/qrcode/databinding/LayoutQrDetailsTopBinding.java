/*
 * Binds R.layout.layout_qr_details_top, which mixes direct child views with two included layouts
 * that are wrapped in their own bindings. bind checks the children in a fixed order. First come
 * the included views under R.id.include_layout_open and R.id.include_native_ads, which go to
 * LayoutOpenBinding.bind and LayoutNativeAdsBinding.bind. Then the image, LinearLayout, progress
 * and text views are looked up directly. The first missing id ends the search with a
 * NullPointerException naming it, while a failure inside a nested bind comes from that nested
 * call. The inflate overloads only create the tree, attach it when asked, and delegate to bind.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;

public final class LayoutQrDetailsTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included open layout; its children are reached through this object
   * rather than by id from this root.
   */
  @NonNull
  public final LayoutOpenBinding includeLayoutOpen;

  /**
   * Nested binding for the included native-ads layout, built by LayoutNativeAdsBinding.bind on the
   * view under R.id.include_native_ads.
   */
  @NonNull
  public final LayoutNativeAdsBinding includeNativeAds;

  @NonNull
  public final AppCompatImageView ivQr;

  @NonNull
  public final AppCompatImageView ivSaveQrToLocal;

  @NonNull
  public final LinearLayout llQRContents;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarSave;

  @NonNull
  public final AppCompatTextView tvCreatedDateTime;

  private LayoutQrDetailsTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutOpenBinding includeLayoutOpen,
      @NonNull LayoutNativeAdsBinding includeNativeAds, @NonNull AppCompatImageView ivQr,
      @NonNull AppCompatImageView ivSaveQrToLocal, @NonNull LinearLayout llQRContents,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBarSave,
      @NonNull AppCompatTextView tvCreatedDateTime) {
    this.rootView = rootView;
    this.includeLayoutOpen = includeLayoutOpen;
    this.includeNativeAds = includeNativeAds;
    this.ivQr = ivQr;
    this.ivSaveQrToLocal = ivSaveQrToLocal;
    this.llQRContents = llQRContents;
    this.progressBar = progressBar;
    this.progressBarSave = progressBarSave;
    this.tvCreatedDateTime = tvCreatedDateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQrDetailsTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQrDetailsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only provides layout params; when attachToParent
    // is true, addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_qr_details_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQrDetailsTopBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. For example, if progress_bar is found but
    // progress_bar_save is not, the break leaves id at R.id.progress_bar_save and
    // tv_created_date_time is never looked up.
    missingId: {
      id = R.id.include_layout_open;
      View includeLayoutOpen = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutOpen == null) {
        break missingId;
      }
      // Runs right after the presence check, so a failure inside the included layout_open tree is
      // raised before any direct child below is looked up.
      LayoutOpenBinding binding_includeLayoutOpen = LayoutOpenBinding.bind(includeLayoutOpen);

      id = R.id.include_native_ads;
      View includeNativeAds = ViewBindings.findChildViewById(rootView, id);
      if (includeNativeAds == null) {
        break missingId;
      }
      LayoutNativeAdsBinding binding_includeNativeAds = LayoutNativeAdsBinding.bind(includeNativeAds);

      id = R.id.iv_qr;
      AppCompatImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.iv_save_qr_to_local;
      AppCompatImageView ivSaveQrToLocal = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveQrToLocal == null) {
        break missingId;
      }

      id = R.id.llQRContents;
      LinearLayout llQRContents = ViewBindings.findChildViewById(rootView, id);
      if (llQRContents == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_save;
      ProgressBar progressBarSave = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSave == null) {
        break missingId;
      }

      id = R.id.tv_created_date_time;
      AppCompatTextView tvCreatedDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedDateTime == null) {
        break missingId;
      }

      // No separate root field is kept here; only rootView holds the cast root, and the cast
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutQrDetailsTopBinding((ConstraintLayout) rootView, binding_includeLayoutOpen,
          binding_includeNativeAds, ivQr, ivSaveQrToLocal, llQRContents, progressBar,
          progressBarSave, tvCreatedDateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
