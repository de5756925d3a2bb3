/*
 * bind performs no ID lookups and so never reports a missing view; it only casts the given root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Holds only the YouTube player view, which is the layout's root.
 */
public final class PlayerBinding2 implements ViewBinding {
  @NonNull
  public final YouTubePlayerView playerView;

  public PlayerBinding2(@NonNull YouTubePlayerView playerView) {
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public YouTubePlayerView getRoot() {
    return playerView;
  }

  @NonNull
  public static PlayerBinding2 bind(@NonNull View rootView) {
    // A root of any other type fails here with ClassCastException.
    return new PlayerBinding2((YouTubePlayerView) rootView);
  }
}
