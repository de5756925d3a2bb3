package app.binding;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.viewbinding.ViewBinding;

/**
 * Holds only the YouTube player view; there is no bind method to look it up.
 */
public final class PlayerBinding2 implements ViewBinding {
  @NonNull
  public final YouTubePlayerView playerView;

  public PlayerBinding2(@NonNull YouTubePlayerView playerView) {
    this.playerView = playerView;
  }
}
