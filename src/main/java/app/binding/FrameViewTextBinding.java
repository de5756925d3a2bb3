/*
 * Holds a frame layout root, a plain content view and a title text view. bind finds the two
 * children by ID in order and throws with the name of the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class FrameViewTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View contentView;

  @NonNull
  public final TextView titleText;

  public FrameViewTextBinding(@NonNull FrameLayout rootView, @NonNull View contentView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameViewTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_view;
      // No cast is applied here because the field's type is View, so any view type with this ID is
      // accepted.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only the root is cast, and only after both children are found.
      return new FrameViewTextBinding((FrameLayout) rootView, contentView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
