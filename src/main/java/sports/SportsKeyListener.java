/*
 * One class serves several roles, chosen by constructor and variant: a leanback key interceptor
 * whose target is a SportsEventFragment, a player event listener that forwards surface size,
 * captions or media metadata to a receiver, and a mapping function whose target is a Callback.
 * Each method casts target to the type its role needs, so an instance works only through the
 * matching interface.
 */
package sports;

import android.view.KeyEvent;

import app.paging.ChannelQueries;

import androidx.media3.common.text.CueGroup;

import com.welbera.androidiptv.main.sports.SportsEventFragment;

import app.func.Callback;

import androidx.media3.common.Player;

import mapping.EventListener;

import androidx.media3.common.MediaMetadata;
import media.PlayerApi;

import app.mainscreen.MainViewModel;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.reflect.KProperty;

import util.ListenerRegistry;

public final class SportsKeyListener implements androidx.leanback.widget.BaseGridView.OnKeyInterceptListener, EventListener, ListenerRegistry.Callback {
    public final int variant;
    public final Object target;

    public SportsKeyListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    /**
     * Variant 4 sends onEvent to its default branch, which delivers this metadata item.
     */
    public SportsKeyListener(Player.Events event, MediaMetadata item) {
        this.variant = 4;
        this.target = item;
    }

    @Override
    public Object apply(Object obj) {
        return ChannelQueries.mapItem((Callback) this.target, obj);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        KProperty<Object>[] properties = SportsEventFragment.bindingProperties;
        // Only ACTION_DOWN is handled: KEYCODE_DPAD_LEFT (21) shows the full settings, while
        // KEYCODE_DPAD_RIGHT (22) collapses them to icons and deactivates the channel view model,
        // but only when the sidebar is shown.
        if (keyEvent.getAction() == 0) {
            int keyCode = keyEvent.getKeyCode();
            SportsEventFragment sportsEventFragment = (SportsEventFragment) this.target;
            if (keyCode != 21) {
                if (keyCode == 22 && sportsEventFragment.getSettings().sidebar.isShown()) {
                    sportsEventFragment.getSettings().setVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY);
                    sportsEventFragment.getChannelViewModel().setActive(false);
                }
            } else {
                sportsEventFragment.getSettings().setVisibility(MainViewModel.ControlVisibilityState.VISIBLE);
            }
        }
        // Always returns false, so the grid still processes every key.
        return false;
    }

    @Override
    public void onEvent(Object obj) {
        switch (this.variant) {
            case 2:
                ((PlayerApi.Receiver) obj).onSurfaceSizeChanged(((ExoPlayer) this.target).getSurfaceSize());
                return;
            case 3:
                ((PlayerApi.Receiver) obj).onCaptions((CueGroup) this.target);
                return;
            default:
                ((Player.Listener) obj).onMediaMetadataChanged((MediaMetadata) this.target);
                return;
        }
    }
}
