/*
 * Gives typed access to the fragment_multiscreen layout: its ConstraintLayout root, two VideoView
 * players from the onplayer library and the box view paired with each. bind looks them up below
 * the root, primary before secondary, and throws naming the first id it could not find. inflate
 * only creates the detached tree, optionally adds it to the parent and hands it to bind.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

import dev.cydalor.onplayer.core.VideoView;

/**
 * Binds the multiscreen layout: two video tiles, each with the box that marks it focused.
 */
public final class FragmentMultiscreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View primaryBox;

  /**
   * This is the onplayer core VideoView, not android.widget.VideoView; a view of another class
   * under this id fails the cast in bind.
   */
  @NonNull
  public final VideoView primaryVideoView;

  @NonNull
  public final View secondaryBox;

  @NonNull
  public final VideoView secondaryVideoView;

  public FragmentMultiscreenBinding(@NonNull ConstraintLayout rootView, @NonNull View primaryBox,
      @NonNull VideoView primaryVideoView, @NonNull View secondaryBox,
      @NonNull VideoView secondaryVideoView) {
    this.rootView = rootView;
    this.primaryBox = primaryBox;
    this.primaryVideoView = primaryVideoView;
    this.secondaryBox = secondaryBox;
    this.secondaryVideoView = secondaryVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root's layout params and leaves the
    // decision to attach to the caller.
    View root = inflater.inflate(R.layout.fragment_multiscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiscreenBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labelled block skips the constructor and leaves id on the missing view.
    // For example, id names secondaryBox when both primary views exist but secondaryBox does not.
    missingId: {
      id = R.id.primaryBox;
      View primaryBox = ViewBindings.findChildViewById(rootView, id);
      if (primaryBox == null) {
        break missingId;
      }

      id = R.id.primaryVideoView;
      VideoView primaryVideoView = ViewBindings.findChildViewById(rootView, id);
      if (primaryVideoView == null) {
        break missingId;
      }

      id = R.id.secondaryBox;
      View secondaryBox = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBox == null) {
        break missingId;
      }

      id = R.id.secondaryVideoView;
      VideoView secondaryVideoView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryVideoView == null) {
        break missingId;
      }

      return new FragmentMultiscreenBinding((ConstraintLayout) rootView, primaryBox,
          primaryVideoView, secondaryBox, secondaryVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
