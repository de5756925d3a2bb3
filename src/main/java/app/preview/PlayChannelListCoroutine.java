package app.preview;

import java.util.ArrayList;
import java.util.List;

import B6.Function2;
import V3.PlaylistManager;
import V7.Builders;
import V7.CoroutineScope;
import l0.ViewModelScopeKt;
import n6.NoOpProvider;
import app.coroutines3.CoroutineSingletons;
import u6.DebugMetadata;
import u6.SuspendLambda;

/**
 * Replaces the playlist with the given channel ids, starting at startIndex, then loads programs
 * for the starting channel.
 */
@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$play$1", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlayChannelListCoroutine extends SuspendLambda implements Function2 {
    public final LivePlayerViewModel viewModel;
    public final List<Integer> channelIds;
    public final int startIndex;

    public PlayChannelListCoroutine(LivePlayerViewModel livePlayerViewModel, List<Integer> channelIds, int startIndex, s6.Continuation<? super PlayChannelListCoroutine> continuation) {
        super(2, (s6.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
        this.channelIds = channelIds;
        this.startIndex = startIndex;
    }


    @Override
    public final s6.Continuation<NoOpProvider> create(Object obj, s6.Continuation<?> continuation) {
        return (s6.Continuation<NoOpProvider>) (s6.Continuation) new PlayChannelListCoroutine(this.viewModel, this.channelIds, this.startIndex, (s6.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayChannelListCoroutine) (SuspendLambda) create((CoroutineScope) obj, (s6.Continuation) obj2)).invokeSuspend(NoOpProvider.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        n6.Results.throwOnFailure(obj);
        LivePlayerViewModel livePlayerViewModel = this.viewModel;
        // Sized from channelIds up front to avoid regrowth while copying.
        ArrayList arrayList = new ArrayList(o6.IterablesKt.collectionSizeOrDefault(this.channelIds, 10));
        for (int i : this.channelIds) {
            // Items keep the order of channelIds, so startIndex refers to the same position in
            // both lists.
            arrayList.add(new PlaylistManager.PlaylistItem(i, 24, false));
        }
        PlaylistManager playlistManager = livePlayerViewModel.playlistManager;
        // The playlist is replaced before the programs job is launched.
        playlistManager.setPlaylist(arrayList, this.startIndex, null);
        // startIndex must be a valid index into channelIds, or get throws
        // IndexOutOfBoundsException. An empty list always throws.
        int intValue = this.channelIds.get(this.startIndex);
        // Programs load in a separate job, so this body returns without waiting for them.
        Builders.launch(ViewModelScopeKt.getViewModelScope(livePlayerViewModel), null, null, new UpdateProgramsJob(this.viewModel, intValue, -1, null), 3);
        return NoOpProvider.INSTANCE;
    }
}
