/*
 * Exposes the live player's layout under two sets of names. The constructor stores the seven views
 * it is given, points each alias field at one of them, and then looks up four more views under the
 * root. bind hands the whole job to FragmentLivePlayerBinder, so the checks on which views exist
 * are done there, not here.
 */
package com.welbera.androidiptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.welbera.androidiptv.R;
import com.welbera.androidiptv.main.preview.FragmentLivePlayerBinder;
import com.welbera.androidiptv.views.KeyCapturingLayout;

import dev.cydalor.onplayer.core.VideoView;

/**
 * Binds the live player's layout (main.preview.LivePlayerFragment): the video, the radio animation,
 * the announcement (logo and text), the back button, the loading bar and the controller's
 * container. The binder (FragmentLivePlayerBinder) finds the seven views its constructor takes; the
 * fragment's names for them (videoView / preview, animation, announcementLogo / -Text) are the same
 * views.
 */
public final class FragmentLivePlayerBinding implements ViewBinding {
  /**
   * The root is a KeyCapturingLayout, so getRoot returns that type rather than a plain View.
   */
  @NonNull
  public final KeyCapturingLayout rootView;

  @NonNull
  public final LottieAnimationView anim;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final VideoView playerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final VideoView preview;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView announcementLogo;

  @NonNull
  public final TextView announcementText;

  @NonNull
  public final View announcementContainer;

  @NonNull
  public final View backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View controls;

  public FragmentLivePlayerBinding(@NonNull KeyCapturingLayout rootView,
      @NonNull LottieAnimationView anim, @NonNull FrameLayout contentLayout,
      @NonNull AppCompatImageView logo, @NonNull ImageView mainImage,
      @NonNull VideoView playerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.anim = anim;
    this.contentLayout = contentLayout;
    this.logo = logo;
    this.mainImage = mainImage;
    this.playerView = playerView;
    this.title = title;
    // The alias fields hold the same objects, not copies: videoView and preview are playerView,
    // animation and animationView are anim, announcementLogo is logo and announcementText is
    // title. A change made through one name therefore shows through all of them.
    this.videoView = playerView;
    this.preview = playerView;
    this.animation = anim;
    this.animationView = anim;
    this.announcementLogo = logo;
    this.announcementText = title;
    // These four are looked up by id under the root each time a binding is constructed, rather
    // than being passed in by the binder.
    this.announcementContainer = rootView.findViewById(R.id.announcementContainer);
    this.backButton = rootView.findViewById(R.id.backButton);
    this.progressBar = rootView.findViewById(R.id.progressBar);
    this.controls = rootView.findViewById(R.id.controls_container);
  }

  @Override
  @NonNull
  public KeyCapturingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root unattached while still taking layout params from parent; when
    // attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePlayerBinding bind(@NonNull View rootView) {
    // Delegates to the binder's singleton, which finds the views and then calls the seven-view
    // constructor.
    return FragmentLivePlayerBinder.INSTANCE.invoke(rootView);
  }
}
