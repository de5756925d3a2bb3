package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Holds only the YouTube player view; there is no bind method to look it up.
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
}
