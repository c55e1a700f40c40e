/*
 * Inflates the fragment_gallery layout, whose root is a FrameLayout, and gathers typed references
 * to an image cropping view, two text views and an included layout bound through
 * ActionCreateButtonBinding. Both inflate overloads end in bind, which returns an instance only
 * when all four views are found and otherwise throws an exception naming the first one that is
 * missing.
 */
package st.ows.qrcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.isseiaoki.simplecropview.CropImageView;

import st.ows.qrcode.R;

public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the root to FrameLayout, so any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  /**
   * Binding for the included layout, built by ActionCreateButtonBinding.bind from the view found
   * under layout_create_button.
   */
  @NonNull
  public final ActionCreateButtonBinding layoutCreateButton;

  @NonNull
  public final AppCompatTextView tvFormatType;

  @NonNull
  public final AppCompatTextView tvGuide;

  private FragmentGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull ActionCreateButtonBinding layoutCreateButton,
      @NonNull AppCompatTextView tvFormatType, @NonNull AppCompatTextView tvGuide) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.layoutCreateButton = layoutCreateButton;
    this.tvFormatType = tvFormatType;
    this.tvGuide = tvGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attachment happens below by hand, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Lookups run in order and the first null breaks to the throw; for example, if cropImageView
    // is found but layout_create_button is not, id is R.id.layout_create_button when the message
    // is built.
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.layout_create_button;
      View layoutCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateButton == null) {
        break missingId;
      }
      ActionCreateButtonBinding binding_layoutCreateButton = ActionCreateButtonBinding.bind(layoutCreateButton);

      id = R.id.tvFormatType;
      AppCompatTextView tvFormatType = ViewBindings.findChildViewById(rootView, id);
      if (tvFormatType == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      AppCompatTextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so no constructor argument is null.
      return new FragmentGalleryBinding((FrameLayout) rootView, cropImageView,
          binding_layoutCreateButton, tvFormatType, tvGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
