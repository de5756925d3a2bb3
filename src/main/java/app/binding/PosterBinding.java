/*
 * Wraps a layout whose root is itself an ImageView, so there are no children to look up and no
 * bind method; callers construct it directly from the image view.
 */
package app.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PosterBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public PosterBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
