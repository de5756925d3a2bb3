/*
 * Advances the player to the next channel in the playlist, if one exists. invokeSuspend never
 * suspends. It moves the playlist index forward and publishes the new playlist state. It then
 * reports the new item's id through the playlist's channel-selected callback and sends NEXT to the
 * player status state in the view model scope. At the last item nothing changes and no status is
 * sent.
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

@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$nextChannel$1", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class NextChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LivePlayerViewModel viewModel;

    public NextChannelCoroutine(LivePlayerViewModel livePlayerViewModel, kotlin.coroutines.Continuation<? super NextChannelCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
    }


    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new NextChannelCoroutine(this.viewModel, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create and runs it at once; the scope argument is
        // cast but not kept.
        return ((NextChannelCoroutine) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        LivePlayerViewModel livePlayerViewModel = this.viewModel;

        PlaylistManager playlistManager = livePlayerViewModel.getPlaylistManager();
        // With 5 items, index 3 moves to 4, and at index 4 nothing happens. An empty playlist
        // gives a limit of -1, so it is also a no-op.
        if (playlistManager.getCurrentIndex() < playlistManager.getItems().size() - 1) {
            playlistManager.setCurrentIndex(playlistManager.getCurrentIndex() + 1);
            // The index is set and published before the callback and the status send, so both
            // refer to the same current item.
            playlistManager.publishState();
            playlistManager.getOnChannelSelected().invoke(playlistManager.currentItem().getId());
            FlowLaunchKt.sendIn(livePlayerViewModel.getPlayerStatusState(), ViewModelKt.getViewModelScope(livePlayerViewModel), PlayerStatus.NEXT);
        }
        return Unit.INSTANCE;
    }
}
