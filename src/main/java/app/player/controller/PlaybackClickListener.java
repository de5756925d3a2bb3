/*
 * Click handler shared by two controls of the live controller fragment, chosen by index: index 0
 * toggles play and pause and mirrors the new state into the controller view model, and any other
 * index launches a coroutine in the player view model's scope to move to the next channel.
 */
package app.player.controller;

import android.view.View;

import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment;

import app.preview.LivePlayerViewModel;
import app.preview.NextChannelCoroutine;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PlaybackClickListener implements View.OnClickListener {
    public final int index;
    public final LiveControllerFragment fragment;

    public PlaybackClickListener(LiveControllerFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LiveControllerFragment liveControllerFragment = this.fragment;
        switch (index) {
            case 0:
                KProperty<Object>[] properties = LiveControllerFragment.delegatedProperties;
                // The player is queried on each click, so the toggle follows the actual playback
                // state rather than the view model's flag.
                if (liveControllerFragment.getPlayer().isPlaying()) {
                    liveControllerFragment.getPlayer().pause();
                    liveControllerFragment.getControllerViewModel().setPlaying(false);
                    break;
                } else {
                    // Play resumes where playback paused.
                    liveControllerFragment.getPlayer().play();
                    liveControllerFragment.getControllerViewModel().setPlaying(true);
                    return;
                }
            default:
                KProperty<Object>[] properties2 = LiveControllerFragment.delegatedProperties;
                LivePlayerViewModel viewModel = liveControllerFragment.getPlayerViewModel();
                // Runs in the view model's scope, so the switch outlives this view but is
                // cancelled when the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NextChannelCoroutine(viewModel, null));
        }
    }
}
