/*
 * Binds a player layout holding two VideoView instances, primary and secondary, in a
 * ConstraintLayout root. bind requires both ids, primary first, and throws with the missing id's
 * name if either is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import dev.cydalor.onplayer.core.VideoView;

public final class PlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VideoView primaryVideoView;

  @NonNull
  public final VideoView secondaryVideoView;

  public PlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView primaryVideoView, @NonNull VideoView secondaryVideoView) {
    this.rootView = rootView;
    this.primaryVideoView = primaryVideoView;
    this.secondaryVideoView = secondaryVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Records the id being looked up; if both views are absent, the message names primaryVideoView
    // because it is checked first.
    int id;
    missingId: {
      id = R.id.primaryVideoView;
      VideoView primaryVideoView = ViewBindings.findChildViewById(rootView, id);
      if (primaryVideoView == null) {
        break missingId;
      }

      id = R.id.secondaryVideoView;
      VideoView secondaryVideoView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryVideoView == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass, so a root of another type fails with a
      // ClassCastException instead of the missing-view exception.
      return new PlayerBinding((ConstraintLayout) rootView, primaryVideoView, secondaryVideoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
