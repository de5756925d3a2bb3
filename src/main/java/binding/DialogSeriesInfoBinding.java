/*
 * Holds typed references to the series info dialog's views. inflate builds the layout without
 * attaching it, and bind then looks up each required child by id. It either returns a binding over
 * all nine children or throws with the name of the first one that is absent. Nothing is cached, so
 * each call inflates or searches again.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/** The views of dialog_series_info.xml. */
public final class DialogSeriesInfoBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot hands back; the cast in bind requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView plotView;

  @NonNull
  public final TextView castView;

  @NonNull
  public final TextView genreView;

  @NonNull
  public final TextView directorView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final TextView seasonView;

  @NonNull
  public final RecyclerView episodeList;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private DialogSeriesInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView plotView, @NonNull TextView castView, @NonNull TextView genreView, @NonNull TextView directorView, @NonNull ImageView coverView, @NonNull TextView seasonView, @NonNull RecyclerView episodeList) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.plotView = plotView;
    this.castView = castView;
    this.genreView = genreView;
    this.directorView = directorView;
    this.coverView = coverView;
    this.seasonView = seasonView;
    this.episodeList = episodeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeriesInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeriesInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the parent only supplies layout params; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_series_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeriesInfoBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block; only a run in which all nine views are
    // found reaches the return inside it.
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.plotView;
      TextView plotView = ViewBindings.findChildViewById(rootView, id);
      if (plotView == null) {
        break missingId;
      }

      id = R.id.castView;
      TextView castView = ViewBindings.findChildViewById(rootView, id);
      if (castView == null) {
        break missingId;
      }

      id = R.id.genreView;
      TextView genreView = ViewBindings.findChildViewById(rootView, id);
      if (genreView == null) {
        break missingId;
      }

      id = R.id.directorView;
      TextView directorView = ViewBindings.findChildViewById(rootView, id);
      if (directorView == null) {
        break missingId;
      }

      id = R.id.coverView;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.seasonView;
      TextView seasonView = ViewBindings.findChildViewById(rootView, id);
      if (seasonView == null) {
        break missingId;
      }

      id = R.id.episodeList;
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new DialogSeriesInfoBinding((LinearLayout) rootView, titleView, subtitleView, plotView, castView, genreView, directorView, coverView, seasonView, episodeList);
    }
    // getResourceName turns the int id into its full resource name, in package:id/plotView form,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
