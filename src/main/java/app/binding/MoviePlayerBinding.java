/*
 * Binds the movie player layout: a ConstraintLayout root with a MovieController, a thumbnail image
 * and a VideoView from the onplayer.core package. inflate builds the layout and hands it to bind.
 * bind checks the three child ids in order and throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.MovieController;
import dev.cydalor.onplayer.core.VideoView;

public final class MoviePlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MovieController movieController;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final VideoView videoView;

  public MoviePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MovieController movieController, @NonNull ImageView thumbnail,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.movieController = movieController;
    this.thumbnail = thumbnail;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoviePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets the inflater use parent to build the root's
    // layout params. The root is then added by hand only when requested, so bind always receives
    // the inflated root itself.
    View root = inflater.inflate(R.layout.movie_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoviePlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a missing movieController, thumbnail or videoView is
    // named in the exception.
    int id;
    missingId: {
      id = R.id.movieController;
      MovieController movieController = ViewBindings.findChildViewById(rootView, id);
      if (movieController == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new MoviePlayerBinding((ConstraintLayout) rootView, movieController, thumbnail,
          videoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
