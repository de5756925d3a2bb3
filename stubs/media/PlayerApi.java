// Stand-in for media3's internal player listener (`PlayerApi.Receiver`, minified), which media3 keeps internal: only the members the app's R8-merged
// classes call, as they call them.
package media;

import androidx.media3.common.Player;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Size;

/** The player's listener, under the names the merged listeners call it by. */
public final class PlayerApi {
    private PlayerApi() {
    }

    public interface Receiver extends Player.Listener {
        default void onSurfaceSizeChanged(Size size) {
            onSurfaceSizeChanged(size.getWidth(), size.getHeight());
        }

        default void onCaptions(CueGroup cues) {
            onCues(cues);
        }
    }
}
