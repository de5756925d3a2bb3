/*
 * Inflates a ConstraintLayout item with an ImageView and an IconView, both required, and also
 * resolves a title TextView that is not required. inflate checks the image and then the icon, and
 * throws naming the first absent one. The constructor then finds the title on its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.IconView;

/**
 * Binds an image, an icon and the title under a ConstraintLayout root.
 */
public final class ImageIconItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so callers that need IconView methods must cast it back.
   */
  @NonNull
  public final View iconView;

  /** The item's title under its poster. */
  public final TextView titleText;

  public ImageIconItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull View iconView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.iconView = iconView;
    // This lookup is not checked: findViewById returns null when no view has the id, and that null
    // is stored as it is in titleText.
    this.titleText = rootView.findViewById(R.id.title_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(2131558643, parent, false);
    // id tracks the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362341;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362344;
      IconView iconView = (IconView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      return new ImageIconItemBinding((ConstraintLayout) rootView, imageView, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
