package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds a FrameLayout root and one image view; callers build it directly.
 */
public final class FrameImageBinding implements I1.a_2 {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  public FrameImageBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }
}
