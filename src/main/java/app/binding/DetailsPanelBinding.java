/*
 * Wraps a details panel layout whose root is a plain View, exposing a DetailsView, a poster image,
 * a progress bar, two divider views and a Guideline. bind requires seven child ids, checked in
 * order, and throws a NullPointerException naming the first one missing. The view11 Guideline is
 * required but not kept. Some fields share views: bind passes the root as both rootView and
 * backgroundView, and the constructor sets mainView to the view passed as topDivider.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.DetailsView;

public final class DetailsPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final DetailsView detailsView;

  @NonNull
  public final Guideline guideline28;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View topDivider;

  /** The content list, the view the content screens give the focus to. */
  @NonNull
  public final View mainView;

  /**
   * Parameter order differs from field order: the dividers come after the progress bar and the
   * guideline comes last, so callers must follow this list and not the field declarations.
   */
  public DetailsPanelBinding(@NonNull View rootView, @NonNull View backgroundView,
      @NonNull DetailsView detailsView, @NonNull ImageView posterImage,
      @NonNull ProgressBar progressBar, @NonNull View topDivider, @NonNull View bottomDivider,
      @NonNull Guideline guideline28) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomDivider = bottomDivider;
    this.detailsView = detailsView;
    this.guideline28 = guideline28;
    this.posterImage = posterImage;
    this.progressBar = progressBar;
    this.topDivider = topDivider;
    this.mainView = topDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsPanelBinding bind(@NonNull View rootView) {
    // Holds the id under test so the exception at the end names the child that was missing.
    int id;
    missingId: {
      id = R.id.details_view;
      DetailsView detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.channel_list;
      // The view stored as bottomDivider is the child with id channel_list. Since it is typed as
      // View, any view type under that id is accepted.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.guideline28;
      Guideline guideline28 = ViewBindings.findChildViewById(rootView, id);
      if (guideline28 == null) {
        break missingId;
      }

      id = R.id.view11;
      // Must exist and be a Guideline for bind to succeed, but the reference is not passed on.
      Guideline view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      // No cast is needed because the root field is typed View, so any root type is accepted. The
      // root fills both the rootView and backgroundView slots.
      return new DetailsPanelBinding(rootView, rootView, detailsView, posterImage,
          progressBar, topDivider, bottomDivider, guideline28);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
