/*
 * Inflates a layout holding an ImageView and a TextView and returns a binding whose root is stored
 * as a plain ViewGroup. The three-argument inflate delegates to the two-argument one. That one
 * inflates detached, looks up the image and then the title, and throws naming the first absent
 * child. The wrapper then adds the root to the parent only when asked and the parent is non-null.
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

public final class GroupImageTitleBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  public GroupImageTitleBinding(@NonNull ViewGroup rootView, @NonNull ImageView imageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /** Inflates as the adapters call it; attached to parent when asked. */
  @NonNull
  public static GroupImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Binding first and attaching afterwards means a layout with a missing child throws before
    // anything is added to the parent.
    GroupImageTitleBinding binding = inflate(inflater, parent);
    if (attachToParent && parent != null) {
      parent.addView(binding.rootView);
    }
    return binding;
  }

  @NonNull
  public static GroupImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(2131558433, parent, false);
    // id tracks the lookup in progress so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131362341;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362833;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast targets ConstraintLayout even though the field is a ViewGroup, so the inflated
      // root must still be a ConstraintLayout or this throws ClassCastException.
      return new GroupImageTitleBinding((ConstraintLayout) rootView, imageView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
