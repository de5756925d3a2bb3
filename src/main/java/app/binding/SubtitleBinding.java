/*
 * Binds the movie player's control overlay from R.layout.subtitle, which has three parts. A top
 * bar holds the title, info and next-episode views. A time row holds the playing, current and
 * total time texts plus a SeekBar. A bottom bar holds image buttons. bind checks eighteen children
 * in field order and throws a NullPointerException naming the first one missing. The constructor
 * looks up two further views, txtSubtitles and subtitleButton, itself with findViewById on the
 * root, outside bind's check. Callers reach every view through the public final fields, and
 * getRoot returns the FrameLayout that holds them all.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/**
 * The movie player's controls: the title bar, the time and progress, and the button bar.
 */
public final class SubtitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout nextEpisode;

  @NonNull
  public final TextView nextEpisodeText;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final TextView playingTimeText;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView backwardButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView forwardButton;

  @NonNull
  public final ImageView aspectButton;

  @NonNull
  public final ImageView audioButton;

  @NonNull
  public final ImageView subtitleButton;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final ImageView externalPlayerButton;

  /**
   * This field is set in the constructor from the root view, not passed in by bind.
   */
  @NonNull
  public final TextView txtSubtitles;

  /**
   * The constructor takes the root and the eighteen children that bind found. txtSubtitles and
   * subtitleButton are not parameters; they are read from rootView here, so they come from the
   * same tree.
   */
  private SubtitleBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout topBar, @NonNull TextView titleText, @NonNull TextView infoText, @NonNull LinearLayout nextEpisode, @NonNull TextView nextEpisodeText, @NonNull LinearLayout controlsLayout, @NonNull TextView playingTimeText, @NonNull TextView currentTimeText, @NonNull TextView totalTimeText, @NonNull SeekBar progressBar, @NonNull LinearLayout bottomBar, @NonNull ImageView backwardButton, @NonNull ImageView playPauseButton, @NonNull ImageView forwardButton, @NonNull ImageView aspectButton, @NonNull ImageView audioButton, @NonNull ImageView infoButton, @NonNull ImageView externalPlayerButton) {
    this.rootView = rootView;
    this.txtSubtitles = rootView.findViewById(R.id.txtSubtitles);
    this.subtitleButton = rootView.findViewById(R.id.subtitleButton);
    this.topBar = topBar;
    this.titleText = titleText;
    this.infoText = infoText;
    this.nextEpisode = nextEpisode;
    this.nextEpisodeText = nextEpisodeText;
    this.controlsLayout = controlsLayout;
    this.playingTimeText = playingTimeText;
    this.currentTimeText = currentTimeText;
    this.totalTimeText = totalTimeText;
    this.progressBar = progressBar;
    this.bottomBar = bottomBar;
    this.backwardButton = backwardButton;
    this.playPauseButton = playPauseButton;
    this.forwardButton = forwardButton;
    this.aspectButton = aspectButton;
    this.audioButton = audioButton;
    this.infoButton = infoButton;
    this.externalPlayerButton = externalPlayerButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent gives LayoutParams, and it is attached only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup. When a lookup returns null, the break leaves id pointing
    // at that view, and the code after the block turns it into its resource name for the message.
    // For example, a layout lacking aspectButton passes the first fourteen checks and fails with
    // that name, even if later views are also missing.
    missingId: {
      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.nextEpisode;
      LinearLayout nextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisode == null) {
        break missingId;
      }

      id = R.id.nextEpisodeText;
      TextView nextEpisodeText = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeText == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.playingTimeText;
      TextView playingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (playingTimeText == null) {
        break missingId;
      }

      id = R.id.currentTimeText;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.totalTimeText;
      TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById returns its result typed by the assignment. A view of another class
      // under this id therefore fails here with ClassCastException rather than being reported as
      // missing.
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.backwardButton;
      ImageView backwardButton = ViewBindings.findChildViewById(rootView, id);
      if (backwardButton == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.aspectButton;
      ImageView aspectButton = ViewBindings.findChildViewById(rootView, id);
      if (aspectButton == null) {
        break missingId;
      }

      id = R.id.audioButton;
      ImageView audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.externalPlayerButton;
      ImageView externalPlayerButton = ViewBindings.findChildViewById(rootView, id);
      if (externalPlayerButton == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups succeeded, and the root must be a
      // FrameLayout for the cast to pass.
      return new SubtitleBinding((FrameLayout) rootView, topBar, titleText, infoText, nextEpisode, nextEpisodeText, controlsLayout, playingTimeText, currentTimeText, totalTimeText, progressBar, bottomBar, backwardButton, playPauseButton, forwardButton, aspectButton, audioButton, infoButton, externalPlayerButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
