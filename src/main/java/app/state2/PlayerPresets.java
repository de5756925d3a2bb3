/*
 * Defines three fixed player presets. Each is built from an id, a display name and three strings:
 * a package name, a store page link and an activity class name. The default preset has id 1 and
 * leaves all three strings empty.
 */
package app.state2;

import com.welbera.dataprovider.models.PlayerItem;

import org.jetbrains.annotations.NotNull;

public final class PlayerPresets {

    @NotNull
    public static final PlayerItem DEFAULT_PLAYER;

    @NotNull
    public static final PlayerItem MX_PLAYER;

    @NotNull
    public static final PlayerItem VLC_PLAYER;

    static {
        // Fields are assigned in a different order from their declarations, but each is set once
        // in this block, before any other code can read it.
        MX_PLAYER = new PlayerItem(
                2,
                "MX Player",
                "com.mxtech.videoplayer.ad",
                "https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad",
                "com.mxtech.videoplayer.ad.ActivityScreen");
        VLC_PLAYER = new PlayerItem(
                3,
                "VLC Player",
                "org.videolan.vlc",
                "https://play.google.com/store/apps/details?id=org.videolan.vlc",
                "org.videolan.vlc.gui.video.VideoPlayerActivity");
        DEFAULT_PLAYER = new PlayerItem(1, "Default", "", "", "");
    }
}
