/*
 * On devices that are not tablets, a touch while the player is in fullscreen mode shows the
 * preview controls and consumes the event; otherwise the event is left to the view.
 */
package app.preview;

import android.view.MotionEvent;
import android.view.View;

import com.welbera.androidiptv.main.preview.LivePlayerFragment;

import kotlin.reflect.KProperty;
import app.main2.PlayerMode;
import app.coroutines.PlayerUtilsKt;
import app.player.controller.LiveControllerViewModel;

public final class FullscreenTouchListener implements View.OnTouchListener {
    public final LivePlayerFragment fragment;

    public FullscreenTouchListener(LivePlayerFragment livePlayerFragment) {
        this.fragment = livePlayerFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KProperty[] property = LivePlayerFragment.delegatedProperties;
        LivePlayerFragment livePlayerFragment = this.fragment;
        // No action filter here, unlike the tablet listener, so down, move and up each call
        // showControls.
        if (!PlayerUtilsKt.isTablet(livePlayerFragment)) {
            if (livePlayerFragment.getLivePlayerViewModel().playbackModeState.getValue() == PlayerMode.FULLSCREEN) {
                livePlayerFragment.getPreviewViewModel().showControls();
                return true;
            }
        }
        return false;
    }
}
