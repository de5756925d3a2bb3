package app.binding;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an image and a text view under a ViewGroup root, supplied by the caller.
 */
public final class GroupImageTextBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  public GroupImageTextBinding(@NonNull ViewGroup rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }
}
