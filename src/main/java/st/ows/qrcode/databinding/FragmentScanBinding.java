/*
 * Holds typed references to the views of the scan screen layout, so callers can reach them without
 * repeated lookups. Either inflate overload creates the layout and passes its root to bind. bind
 * can also be called directly on a root that is already inflated. It finds each required
 * descendant by ID, wraps each included sub-layout in that layout's own binding, and builds one
 * immutable instance. Every field is final and assigned once in the private constructor, so an
 * instance either holds all fifteen references or is never created.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import st.ows.qrcode.R;
import st.ows.qrcode.fragments.scan.cpp.PreviewOverlay;

/**
 * FragmentScanBinding birden fazla layout'u (Advertising, Warning, Zoom) dahil
 * eden karmaşık bir layout için View Binding sınıfıdır.
 */
public final class FragmentScanBinding implements ViewBinding {

  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for an included sub-layout rather than a raw view, built by
   * LayoutAdvertisingBinding.bind on the view found under layout_advertising. layoutWarning and
   * layoutZoom follow the same pattern.
   */
  @NonNull
  public final LayoutAdvertisingBinding layoutAdvertising;

  @NonNull
  public final LayoutWarningBinding layoutWarning;

  @NonNull
  public final LayoutZoomBinding layoutZoom;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llGallery;

  @NonNull
  public final LinearLayout llGenerateBarcode;

  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final LinearLayout llPointer;

  @NonNull
  public final LinearLayout llPointerRoot;

  /**
   * A view type from this app's own package, found under the overlay ID in the same way as the
   * platform views.
   */
  @NonNull
  public final PreviewOverlay overlay;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * Typed as LinearLayout, not RelativeLayout like rlHeader and rlScanner. The declared type must
   * match the view in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlScanPermission;

  @NonNull
  public final RelativeLayout rlScanner;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * null here.
   */
  private FragmentScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAdvertisingBinding layoutAdvertising,
      @NonNull LayoutWarningBinding layoutWarning, @NonNull LayoutZoomBinding layoutZoom,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llGallery,
      @NonNull LinearLayout llGenerateBarcode, @NonNull LinearLayout llLight,
      @NonNull LinearLayout llPointer, @NonNull LinearLayout llPointerRoot,
      @NonNull PreviewOverlay overlay, @NonNull RelativeLayout rlHeader,
      @NonNull LinearLayout rlScanPermission, @NonNull RelativeLayout rlScanner,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.layoutAdvertising = layoutAdvertising;
    this.layoutWarning = layoutWarning;
    this.layoutZoom = layoutZoom;
    this.llBottom = llBottom;
    this.llGallery = llGallery;
    this.llGenerateBarcode = llGenerateBarcode;
    this.llLight = llLight;
    this.llPointer = llPointer;
    this.llPointerRoot = llPointerRoot;
    this.overlay = overlay;
    this.rlHeader = rlHeader;
    this.rlScanPermission = rlScanPermission;
    this.rlScanner = rlScanner;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the explicit addView below, because false is hard-coded here.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so the returned binding refers to the same views that now sit in
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw below, while id
    // still holds the ID that was searched. Reaching the end of the block without a break returns
    // instead.
    missingId: {
      // The lookup order decides which ID is reported. If both layout_zoom and viewFinder are
      // missing, layout_zoom is named, because the search stops at the first miss.
      id = R.id.layout_advertising;
      View layoutAdvertising = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertising == null) {
        break missingId;
      }
      // An included layout is found as a plain View and then wrapped by the sub-layout's own bind.
      LayoutAdvertisingBinding binding_layoutAdvertising = LayoutAdvertisingBinding.bind(layoutAdvertising);

      id = R.id.layout_warning;
      View layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }
      LayoutWarningBinding binding_layoutWarning = LayoutWarningBinding.bind(layoutWarning);

      id = R.id.layout_zoom;
      View layoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (layoutZoom == null) {
        break missingId;
      }
      LayoutZoomBinding binding_layoutZoom = LayoutZoomBinding.bind(layoutZoom);

      id = R.id.llBottom;
      // findChildViewById is generic, so the result is cast to the declared variable type at this
      // assignment. A view of another type under this ID throws ClassCastException rather than
      // breaking out.
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llGallery;
      LinearLayout llGallery = ViewBindings.findChildViewById(rootView, id);
      if (llGallery == null) {
        break missingId;
      }

      id = R.id.llGenerateBarcode;
      LinearLayout llGenerateBarcode = ViewBindings.findChildViewById(rootView, id);
      if (llGenerateBarcode == null) {
        break missingId;
      }

      id = R.id.llLight;
      LinearLayout llLight = ViewBindings.findChildViewById(rootView, id);
      if (llLight == null) {
        break missingId;
      }

      id = R.id.ll_pointer;
      LinearLayout llPointer = ViewBindings.findChildViewById(rootView, id);
      if (llPointer == null) {
        break missingId;
      }

      id = R.id.ll_pointer_root;
      LinearLayout llPointerRoot = ViewBindings.findChildViewById(rootView, id);
      if (llPointerRoot == null) {
        break missingId;
      }

      id = R.id.overlay;
      PreviewOverlay overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rlScanPermission;
      LinearLayout rlScanPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlScanPermission == null) {
        break missingId;
      }

      id = R.id.rlScanner;
      RelativeLayout rlScanner = ViewBindings.findChildViewById(rootView, id);
      if (rlScanner == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new FragmentScanBinding((ConstraintLayout) rootView, binding_layoutAdvertising,
          binding_layoutWarning, binding_layoutZoom, llBottom, llGallery, llGenerateBarcode,
          llLight, llPointer, llPointerRoot, overlay, rlHeader, rlScanPermission, rlScanner,
          viewFinder);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
