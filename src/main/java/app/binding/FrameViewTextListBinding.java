/*
 * Holds a frame layout root, a content view found by the list_content_view ID and a subtitle text
 * view. bind checks the two IDs in order and throws with the resource name of the first one it
 * cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class FrameViewTextListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View contentView;

  @NonNull
  public final TextView subtitleText;

  public FrameViewTextListBinding(@NonNull FrameLayout rootView, @NonNull View contentView,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameViewTextListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_content_view;
      // Any view type is accepted for the content view, since the field is a plain View.
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast last, after both lookups succeed; a root of another type fails with
      // ClassCastException.
      return new FrameViewTextListBinding((FrameLayout) rootView, contentView, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
