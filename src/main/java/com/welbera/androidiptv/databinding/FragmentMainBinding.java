/*
 * Gives the main screen's code typed references to its views. inflate builds fragment_main without
 * attaching it, and bind then looks up each child by id in a fixed order. It stops at the first
 * required view that is absent and throws with its resource name, and the root must be a
 * FrameLayout. Eleven children are required, while the toggle is looked up but allowed to be
 * absent.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.views.BackdropView;

/**
 * The TV main screen: the menu, the channel column, the preview player and the details; the toggle is there on phones only.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * The inflated root, cast from the View given to bind, which getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTime;

  /**
   * Null when the inflated layout has no view with this id, so every use must check it first.
   */
  @Nullable
  public final ToggleButton toggleButton;

  @NonNull
  public final FrameLayout previewContainer;

  /**
   * Bound from the id preview_fragment_container, not from an id named after the field.
   */
  @NonNull
  public final FragmentContainerView playerContainer;

  @NonNull
  public final FrameLayout detailsContainer;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final BackdropView backdrop;

  /**
   * Private, so instances come from bind, which has checked every view except the toggle for null.
   */
  private FragmentMainBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout mainLayout, @NonNull FrameLayout menuContainer, @NonNull RecyclerView rvChannels, @NonNull TextView txtTitle, @NonNull TextView txtTime, @Nullable ToggleButton toggleButton, @NonNull FrameLayout previewContainer, @NonNull FragmentContainerView playerContainer, @NonNull FrameLayout detailsContainer, @NonNull LinearLayout infoLayout, @NonNull ImageView imgBackground, @NonNull BackdropView backdrop) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.menuContainer = menuContainer;
    this.rvChannels = rvChannels;
    this.txtTitle = txtTitle;
    this.txtTime = txtTime;
    this.toggleButton = toggleButton;
    this.previewContainer = previewContainer;
    this.playerContainer = playerContainer;
    this.detailsContainer = detailsContainer;
    this.infoLayout = infoLayout;
    this.imgBackground = imgBackground;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only lends layout params; when attachToParent is true, the root
    // is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break, the error names exactly the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.rvChannels;
      RecyclerView rvChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      // No null check follows, so a missing toggle does not break out; id moves on to the next
      // lookup, so the toggle is never the view reported.
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.preview_fragment_container;
      FragmentContainerView playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.backdrop;
      BackdropView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a FrameLayout, and
      // toggleButton may be passed in as null.
      return new FragmentMainBinding((FrameLayout) rootView, mainLayout, menuContainer, rvChannels, txtTitle, txtTime, toggleButton, previewContainer, playerContainer, detailsContainer, infoLayout, imgBackground, backdrop);
    }
    // getResourceName turns the int id into its package:id/name form for the message, for example
    // one ending in id/backdrop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
