package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbera.androidiptv.views.IconView;

/**
 * Holder for an item row with an image, an icon view and a title; views are passed in.
 */
public final class IconItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final IconView iconView;

  @NonNull
  public final TextView titleText;

  public IconItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull IconView iconView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
