package app.preview;

import B6.Function2;
import V3.NavigationDirection;
import V3.PlaylistManager;
import V7.CoroutineScope;
import l0.ViewModelScopeKt;
import app.coroutines.FlowLaunchKt;
import n6.NoOpProvider;
import app.coroutines3.CoroutineSingletons;
import u6.DebugMetadata;
import u6.SuspendLambda;

/**
 * Moves to the previous playlist item. At the first item it does nothing.
 */
@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$prevChannel$1", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PrevChannelCoroutine extends SuspendLambda implements Function2 {
    public final LivePlayerViewModel viewModel;

    public PrevChannelCoroutine(LivePlayerViewModel livePlayerViewModel, s6.Continuation<? super PrevChannelCoroutine> continuation) {
        super(2, (s6.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
    }


    @Override
    public final s6.Continuation<NoOpProvider> create(Object obj, s6.Continuation<?> continuation) {
        return (s6.Continuation<NoOpProvider>) (s6.Continuation) new PrevChannelCoroutine(this.viewModel, (s6.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PrevChannelCoroutine) (SuspendLambda) create((CoroutineScope) obj, (s6.Continuation) obj2)).invokeSuspend(NoOpProvider.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        n6.Results.throwOnFailure(obj);
        LivePlayerViewModel livePlayerViewModel = this.viewModel;
        PlaylistManager playlistManager = livePlayerViewModel.playlistManager;
        // Index 0 is the first item. There is no wrap-around to the end.
        if (playlistManager.currentIndex > 0) {
            playlistManager.currentIndex--;
            // State is published after the index changes, so observers see the new item.
            playlistManager.publishState();
            // Reports the group id of the newly current item.
            playlistManager.onChannelSelected.setValue(Integer.valueOf(playlistManager.currentItem().groupId));

            // PREVIOUS is sent only when a move actually happened.
            FlowLaunchKt.sendIn(livePlayerViewModel.playerStatusState, ViewModelScopeKt.getViewModelScope(livePlayerViewModel), NavigationDirection.PREVIOUS);
        }
        return NoOpProvider.INSTANCE;
    }
}
