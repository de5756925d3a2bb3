/*
 * Wraps the fragment_splash layout, whose FrameLayout root holds the platform
 * android.widget.VideoView under video_view. inflate creates the tree unattached, adds it to the
 * parent when asked, and hands it to bind. bind returns a binding or throws a NullPointerException
 * naming the missing id.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbera.androidiptv.R;

/** Binding of the splash screen: the intro video; the root must be a FrameLayout. */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final VideoView videoView;

  /**
   * Public, letting a caller wrap views it has already found.
   */
  public FragmentSplashBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id = R.id.video_view;
    // The search covers only what lies below the root, so the root itself cannot stand in for
    // video_view.
    VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
    if (videoView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with a ClassCastException if the layout's root is not a FrameLayout.
    return new FragmentSplashBinding((FrameLayout) rootView, videoView);
  }
}
