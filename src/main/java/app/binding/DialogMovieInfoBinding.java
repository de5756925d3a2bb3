/*
 * Inflates or wraps the movie info layout and exposes its poster, its title and five text lines as
 * typed fields. inflate always inflates without attaching, adds the root itself when asked, then
 * passes the root to bind. bind looks up the seven children by id, in order, and throws on the
 * first one that is absent.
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

/**
 * Binds the movie info dialog: the poster, the title, the country / date / duration line, the plot
 * and the cast, genre and director lines.
 */
public final class DialogMovieInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView metaText;

  @NonNull
  public final TextView plotText;

  @NonNull
  public final TextView castText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final TextView directorText;

  public DialogMovieInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView posterImage,
      @NonNull TextView titleText, @NonNull TextView metaText, @NonNull TextView plotText,
      @NonNull TextView castText, @NonNull TextView genreText, @NonNull TextView directorText) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.titleText = titleText;
    this.metaText = metaText;
    this.plotText = plotText;
    this.castText = castText;
    this.genreText = genreText;
    this.directorText = directorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMovieInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the layout's own root as the returned view, so
    // bind receives that root rather than the parent; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_movie_info, parent, false);
    // Passing true for attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMovieInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error below can name whichever id failed first. For example,
    // if plot_text is absent, the poster, title and meta views have been found and the message
    // names plot_text.
    int id;
    // Any break leaves this block for the exception, so reaching the return requires all seven
    // views.
    missingId: {
      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.meta_text;
      TextView metaText = ViewBindings.findChildViewById(rootView, id);
      if (metaText == null) {
        break missingId;
      }
      id = R.id.plot_text;
      TextView plotText = ViewBindings.findChildViewById(rootView, id);
      if (plotText == null) {
        break missingId;
      }
      id = R.id.cast_text;
      TextView castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }
      id = R.id.genre_text;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }
      id = R.id.director_text;
      TextView directorText = ViewBindings.findChildViewById(rootView, id);
      if (directorText == null) {
        break missingId;
      }
      // The ConstraintLayout cast throws ClassCastException for a root of any other type.
      return new DialogMovieInfoBinding((ConstraintLayout) rootView, posterImage, titleText,
          metaText, plotText, castText, genreText, directorText);
    }
    // This is the resource name of the failing id, of the form package:id/director_text when only
    // that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
