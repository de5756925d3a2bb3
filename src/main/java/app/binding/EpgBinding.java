/*
 * Binds the programme guide screen, whose root is a FocusConstraintLayout holding an EPGViewer, a
 * channel list, channel and brand images and a details panel of programme text views. bind checks
 * fifteen child ids in a fixed order and throws on the first missing one. The constructor then
 * stores each view once under its own name and again under alias fields such as contentLayout,
 * details, titleText and logoImage, so two fields refer to the same view. focusView and loading
 * are found separately by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.FocusConstraintLayout;
import com.welbera.epg.EPGViewer;

public final class EpgBinding implements ViewBinding {
  @NonNull
  public final FocusConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView brandLogoImage;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final FocusConstraintLayout channelInfoLayout;

  @NonNull
  public final VerticalRecyclerView channelList;

  @NonNull
  public final AppCompatImageView channelLogoImage;

  @NonNull
  public final ImageView channelPreviewImage;

  @NonNull
  public final EPGViewer epgViewer;

  @NonNull
  public final View infoFade;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final TextView programDuration;

  @NonNull
  public final TextView programSubtitle;

  @NonNull
  public final TextView programTime;

  @NonNull
  public final TextView programTitle;

  /** The guide's root, under the name the guide's layout code uses. */
  @NonNull
  public final FocusConstraintLayout contentLayout;

  /** The details panel (infoLayout). */
  @NonNull
  public final ConstraintLayout details;

  /** Takes focus when the keys go to the main menu instead of the grid. */
  @NonNull
  public final View focusView;

  @NonNull
  public final ContentLoadingProgressBar loading;

  /** The details panel's views under the names the guide's detail task fills. */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatImageView logoImage;

  /**
   * Takes the root and the info panel first, then the images, the viewer and the list, then the
   * five programme text views in alphabetical order. bind passes the root twice, once as rootView
   * and once as channelInfoLayout.
   */
  public EpgBinding(@NonNull FocusConstraintLayout rootView,
      @NonNull ConstraintLayout infoLayout, @NonNull View infoFade,
      @NonNull FocusConstraintLayout channelInfoLayout,
      @NonNull AppCompatImageView brandLogoImage, @NonNull ImageView channelImage,
      @NonNull AppCompatImageView channelLogoImage, @NonNull ImageView channelPreviewImage,
      @NonNull EPGViewer epgViewer, @NonNull VerticalRecyclerView channelList,
      @NonNull TextView programDescription, @NonNull TextView programDuration,
      @NonNull TextView programSubtitle, @NonNull TextView programTime,
      @NonNull TextView programTitle) {
    this.rootView = rootView;
    this.brandLogoImage = brandLogoImage;
    this.channelImage = channelImage;
    this.channelInfoLayout = channelInfoLayout;
    this.channelList = channelList;
    this.channelLogoImage = channelLogoImage;
    this.channelPreviewImage = channelPreviewImage;
    this.epgViewer = epgViewer;
    this.infoFade = infoFade;
    this.infoLayout = infoLayout;
    this.programDescription = programDescription;
    this.programDuration = programDuration;
    this.programSubtitle = programSubtitle;
    this.programTime = programTime;
    this.programTitle = programTitle;
    // From here on, each field is an alias of a parameter already stored above, so both names
    // refer to the same view object. For example, titleText and programTitle are one TextView, and
    // iconImage and channelLogoImage are one image.
    this.contentLayout = rootView;
    this.details = infoLayout;
    // Found with findViewById on the root rather than checked in bind, so these two ids are not
    // among those bind requires before constructing.
    this.focusView = rootView.findViewById(R.id.focus_view);
    this.loading = rootView.findViewById(R.id.loading);
    this.titleText = programTitle;
    this.timeText = programTime;
    this.durationText = programDuration;
    this.descriptionText = programDescription;
    this.subtitleText = programSubtitle;
    this.iconImage = channelLogoImage;
    this.logoImage = brandLogoImage;
  }

  @Override
  @NonNull
  public FocusConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgBinding bind(@NonNull View rootView) {
    // Set before every lookup so the final exception names the id whose lookup returned null.
    int id;
    missingId: {
      id = R.id.details_view;
      // The info panel is whatever ConstraintLayout carries id details_view. It is stored as both
      // infoLayout and details.
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.info_fade;
      View infoFade = ViewBindings.findChildViewById(rootView, id);
      if (infoFade == null) {
        break missingId;
      }

      // The root itself serves as the channel info layout. This cast happens before the remaining
      // lookups, so a root that is not a FocusConstraintLayout throws ClassCastException before
      // any later id is checked.
      FocusConstraintLayout channelInfoLayout = (FocusConstraintLayout) rootView;

      id = R.id.brand_logo_image;
      AppCompatImageView brandLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (brandLogoImage == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channel_logo_image;
      AppCompatImageView channelLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoImage == null) {
        break missingId;
      }

      id = R.id.poster_image;
      // The preview image field is filled from the poster_image id.
      ImageView channelPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (channelPreviewImage == null) {
        break missingId;
      }

      id = R.id.guideline6;
      // Required for bind to succeed but discarded afterwards, like view11 further down.
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.epg_viewer;
      EPGViewer epgViewer = ViewBindings.findChildViewById(rootView, id);
      if (epgViewer == null) {
        break missingId;
      }

      id = R.id.channel_list;
      VerticalRecyclerView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_duration;
      TextView programDuration = ViewBindings.findChildViewById(rootView, id);
      if (programDuration == null) {
        break missingId;
      }

      id = R.id.program_subtitle;
      TextView programSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (programSubtitle == null) {
        break missingId;
      }

      id = R.id.program_time;
      TextView programTime = ViewBindings.findChildViewById(rootView, id);
      if (programTime == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.view11;
      Guideline view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      // channelInfoLayout is passed twice, filling both the root slot and the channel info slot of
      // the constructor.
      return new EpgBinding(channelInfoLayout, infoLayout, infoFade, channelInfoLayout,
          brandLogoImage, channelImage, channelLogoImage, channelPreviewImage, epgViewer,
          channelList, programDescription, programDuration, programSubtitle, programTime,
          programTitle);
    }
    // Reached only by a break, after one of the fifteen lookups found nothing. The message carries
    // that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
