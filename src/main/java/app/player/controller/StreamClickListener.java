package app.player.controller;

import app.main2.ControlVisibility;
import app.main2.PlaylistManager;

import coroutines.CoroutineBuildersKt;

import android.view.View;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;
import com.welbera.dataprovider.models.Server;
import com.welbera.dataprovider.models.User;

import lifecycle.LifecycleScopeKt;
import reflect.types.PropertyReference;

/**
 * Index 0 expands the controller, and any other index starts the current stream.
 */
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
                PropertyReference<Object>[] properties = LiveControllerFragment.delegatedProperties;
                this.fragment.getControllerViewModel().setExpanded(true);
                return;
            default:
                PropertyReference<Object>[] properties2 = LiveControllerFragment.delegatedProperties;
                LiveControllerFragment liveControllerFragment = this.fragment;
                User user = ((ControlVisibility) liveControllerFragment.controlVisibility.getValue()).session.getUser();
                Server server = ((ControlVisibility) liveControllerFragment.controlVisibility.getValue()).session.getServer();
                PlaylistManager.PlaybackState playbackState = (PlaylistManager.PlaybackState) liveControllerFragment.getPlayerViewModel().playlistManager.state.getValue();
                // The stream starts only when user, server and playback state are all present.
                // Otherwise the click does nothing.
                if (user != null && server != null && playbackState != null) {
                    // This launch uses the fragment's scope, unlike the next-channel action, which
                    // runs in the view model scope.
                    CoroutineBuildersKt.launch(LifecycleScopeKt.scopeOf(liveControllerFragment), null, null, new LiveControllerFragment.StreamLauncher(liveControllerFragment, playbackState, user, server, null), 3);
                    return;
                }
                return;
        }
    }
}
