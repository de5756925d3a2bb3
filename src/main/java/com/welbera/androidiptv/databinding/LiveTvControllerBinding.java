/*
 * Maps the live_tv_controller layout onto typed fields so the controller code can touch its views
 * directly. inflate creates the detached tree and calls bind, which looks up every view below the
 * root in declaration order. Most views are required and end the labelled block on a null. The top
 * bar and four phone buttons are fetched without a check, so a layout lacking them still binds.
 * The first required id not found is turned into its resource name and thrown as a
 * NullPointerException; otherwise the constructor receives all twenty-five views along with the
 * root.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/**
 * Binds the live player's controls (main.preview.controller.LiveControllerFragment): the channel and programme lines, the date, the seek bar with its times and the playback buttons over the video. The top bar and the phone-only buttons (back, playlist, programme, full screen) may be absent.
 */
public final class LiveTvControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Required and looked up first, so a layout missing it fails before any other check.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView dateView;

  /**
   * Nullable because bind stores whatever the lookup returned; callers must test for null before
   * use, as with the four buttons below.
   */
  @Nullable
  public final View topBarView;

  @Nullable
  public final View backButton;

  @Nullable
  public final View playlistButton;

  @Nullable
  public final View programButton;

  @Nullable
  public final View fullscreenButton;

  /**
   * From here on, bind requires every field.
   */
  @NonNull
  public final View prevButton;

  @NonNull
  public final ImageView catchupIcon;

  /**
   * Typed as ImageButton, while the other buttons are plain Views; a view of another class under
   * this id fails the cast in bind.
   */
  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final View rewindButton;

  @NonNull
  public final View prevChannelButton;

  @NonNull
  public final View channelListButton;

  @NonNull
  public final View forwardButton;

  @NonNull
  public final View nextChannelButton;

  @NonNull
  public final TextView programTitleView;

  /**
   * Typed as ViewGroup, so the layout's overlay must be a container.
   */
  @NonNull
  public final ViewGroup overlay;

  @NonNull
  public final View controlsGroup;

  @NonNull
  public final TextView subtitleView;

  /**
   * Filled from the id controllerInfoView, which makes it the only field whose name differs from
   * its id.
   */
  @NonNull
  public final TextView infoView;

  @NonNull
  public final TextView playingTimeView;

  @NonNull
  public final TextView totalTimeView;

  @NonNull
  public final TextView channelNumberView;

  @NonNull
  public final TextView channelNameView;

  /**
   * The last lookup in bind; its absence is reported only when everything before it was found.
   */
  @NonNull
  public final ImageView channelLogoView;

  public LiveTvControllerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatSeekBar seekBar, @NonNull TextView dateView, @Nullable View topBarView, @Nullable View backButton, @Nullable View playlistButton, @Nullable View programButton, @Nullable View fullscreenButton, @NonNull View prevButton, @NonNull ImageView catchupIcon, @NonNull ImageButton playPauseButton, @NonNull View rewindButton, @NonNull View prevChannelButton, @NonNull View channelListButton, @NonNull View forwardButton, @NonNull View nextChannelButton, @NonNull TextView programTitleView, @NonNull ViewGroup overlay, @NonNull View controlsGroup, @NonNull TextView subtitleView, @NonNull TextView infoView, @NonNull TextView playingTimeView, @NonNull TextView totalTimeView, @NonNull TextView channelNumberView, @NonNull TextView channelNameView, @NonNull ImageView channelLogoView) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.dateView = dateView;
    this.topBarView = topBarView;
    this.backButton = backButton;
    this.playlistButton = playlistButton;
    this.programButton = programButton;
    this.fullscreenButton = fullscreenButton;
    this.prevButton = prevButton;
    this.catchupIcon = catchupIcon;
    this.playPauseButton = playPauseButton;
    this.rewindButton = rewindButton;
    this.prevChannelButton = prevChannelButton;
    this.channelListButton = channelListButton;
    this.forwardButton = forwardButton;
    this.nextChannelButton = nextChannelButton;
    this.programTitleView = programTitleView;
    this.overlay = overlay;
    this.controlsGroup = controlsGroup;
    this.subtitleView = subtitleView;
    this.infoView = infoView;
    this.playingTimeView = playingTimeView;
    this.totalTimeView = totalTimeView;
    this.channelNumberView = channelNumberView;
    this.channelNameView = channelNameView;
    this.channelLogoView = channelLogoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies LayoutParams for the root during inflation; with attachToParent true,
   * addView then adds the root to it.
   */
  @NonNull
  public static LiveTvControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_tv_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Keeps id on the last lookup attempted, which a break uses to name the missing view; the order
   * of the lookups therefore decides which id is reported when several are absent.
   */
  @NonNull
  public static LiveTvControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      // The optional lookups still overwrite id but never break. If prevButton is then missing, id
      // has moved on to prevButton, so the message names it.
      id = R.id.topBarView;
      // Null when the inflated layout has no view with this id; the value goes into the
      // constructor unchecked.
      View topBarView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.playlistButton;
      View playlistButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.programButton;
      View programButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fullscreenButton;
      View fullscreenButton = ViewBindings.findChildViewById(rootView, id);

      // Back to required lookups: a missing prevButton, or a missing view after it, ends binding
      // with the exception.
      id = R.id.prevButton;
      View prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.catchupIcon;
      ImageView catchupIcon = ViewBindings.findChildViewById(rootView, id);
      if (catchupIcon == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.rewindButton;
      View rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.prevChannelButton;
      View prevChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (prevChannelButton == null) {
        break missingId;
      }

      id = R.id.channelListButton;
      View channelListButton = ViewBindings.findChildViewById(rootView, id);
      if (channelListButton == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      View forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.nextChannelButton;
      View nextChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (nextChannelButton == null) {
        break missingId;
      }

      id = R.id.programTitleView;
      TextView programTitleView = ViewBindings.findChildViewById(rootView, id);
      if (programTitleView == null) {
        break missingId;
      }

      // Assigned to a ViewGroup, so a non-container view under overlay fails with a
      // ClassCastException here rather than later.
      id = R.id.overlay;
      ViewGroup overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.controlsGroup;
      View controlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlsGroup == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.controllerInfoView;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.playingTimeView;
      TextView playingTimeView = ViewBindings.findChildViewById(rootView, id);
      if (playingTimeView == null) {
        break missingId;
      }

      id = R.id.totalTimeView;
      TextView totalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeView == null) {
        break missingId;
      }

      id = R.id.channelNumberView;
      TextView channelNumberView = ViewBindings.findChildViewById(rootView, id);
      if (channelNumberView == null) {
        break missingId;
      }

      id = R.id.channelNameView;
      TextView channelNameView = ViewBindings.findChildViewById(rootView, id);
      if (channelNameView == null) {
        break missingId;
      }

      id = R.id.channelLogoView;
      ImageView channelLogoView = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoView == null) {
        break missingId;
      }

      // Reached only when all twenty required views were found; the root cast requires a
      // ConstraintLayout.
      return new LiveTvControllerBinding((ConstraintLayout) rootView, seekBar, dateView, topBarView, backButton, playlistButton, programButton, fullscreenButton, prevButton, catchupIcon, playPauseButton, rewindButton, prevChannelButton, channelListButton, forwardButton, nextChannelButton, programTitleView, overlay, controlsGroup, subtitleView, infoView, playingTimeView, totalTimeView, channelNumberView, channelNameView, channelLogoView);
    }
    // For example, a layout missing catchupIcon, after seekBar, dateView and prevButton were
    // found, gives Missing required view with ID: <package>:id/catchupIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
