/*
 * Holds a frame layout screen with two buttons, a constraint container, a ViewPager2, an info
 * linear layout and a title text view. bind checks eight IDs in a fixed order. Two of them, a
 * progress bar and a message text view, must be present but are dropped after the check. The first
 * missing ID stops the search and is named in the thrown exception. Only when every lookup
 * succeeds is the root cast and the holder built.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

public final class PagerScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  public PagerScreenBinding(@NonNull FrameLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull ConstraintLayout container,
      @NonNull ViewPager2 viewPager, @NonNull LinearLayout infoLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.container = container;
    this.viewPager = viewPager;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so when several views are absent the first one listed here is
    // reported. For example, a layout missing both progress and view_pager reports progress.
    missingId: {
      id = R.id.pagerFirstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.pagerSecondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Required in the layout, but not kept as a field.
      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Like the progress bar, the message_text view only has to exist; its local is never passed
      // to the constructor.
      id = R.id.message_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Constructor arguments follow field order rather than lookup order. A root that is not a
      // FrameLayout throws ClassCastException here.
      return new PagerScreenBinding((FrameLayout) rootView, firstButton, secondButton, container,
          viewPager, infoLayout, titleText);
    }
    // The name comes from the layout's resources, so the message shows, for example, the
    // infoLayout entry rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
