/*
 * Binds a programme detail layout under a ConstraintLayout root: an inner content layout, a
 * background view, an icon image, a divider and six text views. bind looks up eleven child ids in
 * order and throws, naming the id, at the first that is missing. The guideline6 Guideline must
 * exist but is not kept. Several fields take their views from ids with other names, so the mapping
 * in bind, not the field name, tells which layout view a field points to.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class EpgDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Parameter order follows bind's lookup order rather than field order, with titleText last. A
   * caller building one by hand must pass the views in this order.
   */
  public EpgDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View backgroundView,
      @NonNull ImageView iconImage, @NonNull View divider, @NonNull TextView descriptionText,
      @NonNull TextView durationText, @NonNull TextView genreText, @NonNull TextView ratingText,
      @NonNull TextView yearText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.genreText = genreText;
    this.iconImage = iconImage;
    this.yearText = yearText;
    this.ratingText = ratingText;
    this.titleText = titleText;
    this.durationText = durationText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the exception can name the first child that is absent.
    int id;
    missingId: {
      id = R.id.details_view;
      // contentLayout is the ConstraintLayout with id details_view, and backgroundView, below, is
      // the view with id info_fade.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_fade;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.program_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.program_subtitle;
      // genreText is read from the program_subtitle id and ratingText from program_time, so code
      // filling these fields writes into those layout views.
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.program_time;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.year_text;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all eleven ids were found.
      return new EpgDetailBinding((ConstraintLayout) rootView, contentLayout, backgroundView,
          iconImage, divider, descriptionText, durationText, genreText, ratingText, yearText,
          titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
