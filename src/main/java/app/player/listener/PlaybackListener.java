/*
 * Receives playback events from an e_2 player. Each callback names the player and, where it
 * applies, the new value: an error message, buffer state, rate, track, quality or subtitle. All
 * object parameters are marked non-null.
 */
package app.player.listener;

import A5.e_2;

import org.jetbrains.annotations.NotNull;

public interface PlaybackListener {
    public void onPlay(@NotNull e_2 player);

    public void onPause(@NotNull e_2 player);

    public void onReady(@NotNull e_2 player);

    public void onEnded(@NotNull e_2 player);

    public void onError(@NotNull e_2 player, @NotNull String error);

    public void onBufferChanged(@NotNull e_2 player, @NotNull A5.c_2 state);

    public void onRateChanged(@NotNull e_2 player, float rate);

    public void onTrackChanged(@NotNull e_2 player, @NotNull A5.d_2 track);

    public void onQualityChanged(@NotNull e_2 player, @NotNull A5.a_2 info);

    public void onSubtitleChanged(@NotNull e_2 player, @NotNull A5.b_2 subtitle);
}
