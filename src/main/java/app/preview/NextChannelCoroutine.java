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
 * Advances to the next playlist item. At the last item it does nothing.
 */
@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$nextChannel$1", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class NextChannelCoroutine extends SuspendLambda implements Function2 {
    public final LivePlayerViewModel viewModel;

    public NextChannelCoroutine(LivePlayerViewModel livePlayerViewModel, s6.Continuation<? super NextChannelCoroutine> continuation) {
        super(2, (s6.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
    }


    @Override
    public final s6.Continuation<NoOpProvider> create(Object obj, s6.Continuation<?> continuation) {
        return (s6.Continuation<NoOpProvider>) (s6.Continuation) new NextChannelCoroutine(this.viewModel, (s6.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NextChannelCoroutine) (SuspendLambda) create((CoroutineScope) obj, (s6.Continuation) obj2)).invokeSuspend(NoOpProvider.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        n6.Results.throwOnFailure(obj);
        LivePlayerViewModel livePlayerViewModel = this.viewModel;

        PlaylistManager playlistManager = livePlayerViewModel.playlistManager;
        // With 3 items, index 2 is last and no move happens. An empty playlist never enters,
        // because -1 < -1 is false.
        if (playlistManager.currentIndex < playlistManager.items.size() - 1) {
            playlistManager.currentIndex++;
            // State is published after the index changes, so observers see the new item.
            playlistManager.publishState();
            // Reports the group id of the newly current item.
            playlistManager.onChannelSelected.setValue(playlistManager.currentItem().groupId);
            // NEXT is sent only when a move actually happened.
            FlowLaunchKt.sendIn(livePlayerViewModel.playerStatusState, ViewModelScopeKt.getViewModelScope(livePlayerViewModel), NavigationDirection.NEXT);
        }
        return NoOpProvider.INSTANCE;
    }
}
