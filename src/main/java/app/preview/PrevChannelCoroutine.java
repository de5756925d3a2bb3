/*
 * Moves the player back to the previous channel in the playlist, if one exists. invokeSuspend
 * never suspends. It decrements the playlist index and publishes the new state. It then reports
 * the new item's id through the channel-selected callback and sends PREVIOUS to the player status
 * state in the view model scope. At index 0 nothing changes and no status is sent.
 */
package app.preview;

import kotlin.jvm.functions.Function2;
import app.main2.PlayerStatus;
import app.main2.PlaylistManager;
import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.ViewModelKt;
import app.coroutines.FlowLaunchKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$prevChannel$1", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PrevChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LivePlayerViewModel viewModel;

    public PrevChannelCoroutine(LivePlayerViewModel livePlayerViewModel, kotlin.coroutines.Continuation<? super PrevChannelCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
    }


    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new PrevChannelCoroutine(this.viewModel, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create and runs it at once; the scope argument is
        // cast but not kept.
        return ((PrevChannelCoroutine) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        LivePlayerViewModel livePlayerViewModel = this.viewModel;
        PlaylistManager playlistManager = livePlayerViewModel.getPlaylistManager();
        // From index 2 the index moves to 1; at index 0, including an empty playlist, the call
        // does nothing.
        if (playlistManager.getCurrentIndex() > 0) {
            playlistManager.setCurrentIndex(playlistManager.getCurrentIndex() - 1);
            playlistManager.publishState();
            // The callback receives the id of the item that is current after the decrement.
            playlistManager.getOnChannelSelected().invoke(Integer.valueOf(playlistManager.currentItem().getId()));

            // PREVIOUS is sent only when the index actually moved.
            FlowLaunchKt.sendIn(livePlayerViewModel.getPlayerStatusState(), ViewModelKt.getViewModelScope(livePlayerViewModel), PlayerStatus.PREVIOUS);
        }
        return Unit.INSTANCE;
    }
}
