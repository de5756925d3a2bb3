/*
 * Holds two image views supplied directly through the constructor; no lookup by ID happens, so
 * nothing here can throw for a missing view.
 */
package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoImageViewBinding implements ViewBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  public TwoImageViewBinding(@NonNull ImageView leftImage, @NonNull ImageView rightImage) {
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    // The left image stands as the root.
    return leftImage;
  }
}
