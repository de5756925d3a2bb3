/*
 * Binds a control bar layout: a FrameLayout root holding four IconView buttons (previous, play,
 * stop, next), a plain view and a title text view. bind looks up each child by id in a fixed
 * order. It stops at the first one that is absent and throws, and otherwise returns an instance
 * holding all of them. The inner controls_layout ConstraintLayout must be present for binding to
 * succeed, yet it is not stored.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.IconView;

public final class ControlBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView nextButton;

  @NonNull
  public final IconView playButton;

  @NonNull
  public final IconView previousButton;

  @NonNull
  public final IconView stopButton;

  @NonNull
  public final View view15;

  @NonNull
  public final TextView titleText;

  public ControlBarBinding(@NonNull FrameLayout rootView, @NonNull IconView nextButton,
      @NonNull IconView playButton, @NonNull IconView previousButton,
      @NonNull IconView stopButton, @NonNull View view15, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.previousButton = previousButton;
    this.stopButton = stopButton;
    this.view15 = view15;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlBarBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw at the end can report which id was missing. Checks
    // after the first failure never run, so only the earliest missing id is ever reported.
    int id;
    missingId: {
      id = R.id.next_button;
      IconView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      IconView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      IconView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      IconView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      // Checked only as a requirement of the layout. The view found here is dropped after this
      // test and never reaches the constructor.
      ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.view15;
      View view15 = ViewBindings.findChildViewById(rootView, id);
      if (view15 == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a FrameLayout; any other type throws
      // ClassCastException after all seven ids were found.
      return new ControlBarBinding((FrameLayout) rootView, nextButton, playButton, previousButton,
          stopButton, view15, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
