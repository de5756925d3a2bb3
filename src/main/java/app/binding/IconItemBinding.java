/*
 * Holds a constraint layout item with an image view, an IconView and a title text view. inflate
 * builds the icon_item layout and passes its root to bind, which finds the three children by ID
 * and throws with the name of the first missing one. The lookups rely on the generic return type
 * of findChildViewById, so a view of the wrong type fails with ClassCastException at the
 * assignment rather than coming back as null.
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

  @NonNull
  public static IconItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws; with false the view
    // is returned detached.
    View root = inflater.inflate(R.layout.icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out keeps id at the missing ID, so the message names exactly the view that was
    // absent.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      IconView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrongly typed root
      // would be.
      return new IconItemBinding((ConstraintLayout) rootView, imageView, iconView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
