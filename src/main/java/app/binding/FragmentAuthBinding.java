package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the auth screen, built by AuthFragmentBindingFunction once it found its three views:
 * it keeps the poster image, where the panel's logo shows.
 */
public final class FragmentAuthBinding implements ViewBinding {
  @NonNull
  public final ImageView posterImage;

  public FragmentAuthBinding(@NonNull ImageView posterImage) {
    this.posterImage = posterImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return (View) posterImage.getParent();
  }
}
