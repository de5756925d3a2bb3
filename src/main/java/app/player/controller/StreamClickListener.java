/*
 * Click handler for two controls of the live controller fragment selected by index: index 0
 * expands the controller view, and any other index starts a stream launch. The launch needs the
 * user and server from the main view model's settings plus the current playlist playback state; if
 * any of the three is null the click does nothing.
 */
package app.player.controller;

import app.mainscreen.MainViewModel;
import app.main2.PlaylistManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;
import com.welbera.dataprovider.models.Server;
import com.welbera.dataprovider.models.User;

import androidx.lifecycle.LifecycleOwnerKt;

public final class StreamClickListener implements View.OnClickListener {
    public final int index;
    public final LiveControllerFragment fragment;

    public StreamClickListener(LiveControllerFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                KProperty<Object>[] properties = LiveControllerFragment.delegatedProperties;
                this.fragment.getControllerViewModel().setExpanded(true);
                return;
            default:
                KProperty<Object>[] properties2 = LiveControllerFragment.delegatedProperties;
                LiveControllerFragment liveControllerFragment = this.fragment;
                // The value of controlVisibility is cast to MainViewModel; its settings are read
                // separately for user and for server.
                User user = ((MainViewModel) liveControllerFragment.controlVisibility.getValue()).getSettings().getUser();
                Server server = ((MainViewModel) liveControllerFragment.controlVisibility.getValue()).getSettings().getServer();
                // Snapshot of the playlist state at click time; the coroutine receives this value,
                // not later updates.
                PlaylistManager.PlaybackState playbackState = (PlaylistManager.PlaybackState) liveControllerFragment.getPlayerViewModel().getPlaylistManager().state.getValue();
                if (user != null && server != null && playbackState != null) {
                    // Runs in the fragment's lifecycle scope, so the launch is cancelled when that
                    // lifecycle is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(liveControllerFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveControllerFragment.StreamLauncher(liveControllerFragment, playbackState, user, server, null));
                    return;
                }
                return;
        }
    }
}
