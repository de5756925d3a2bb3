/*
 * Replaces the player's playlist with the given channel ids and starts from one of them.
 * invokeSuspend maps each id to a PlaylistItem and hands the list and start position to
 * PlaylistManager.setPlaylist. It then launches UpdateProgramsJob for the channel at the start
 * position in the view model scope without waiting for it. It never suspends.
 */
package app.preview;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import app.main2.PlaylistManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$play$1", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlayChannelListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LivePlayerViewModel viewModel;
    public final List<Integer> channelIds;
    // Position in channelIds to start from. It must lie between 0 and size-1, or channelIds.get
    // throws IndexOutOfBoundsException after the playlist has already been replaced.
    public final int startIndex;

    public PlayChannelListCoroutine(LivePlayerViewModel livePlayerViewModel, List<Integer> channelIds, int startIndex, kotlin.coroutines.Continuation<? super PlayChannelListCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
        this.channelIds = channelIds;
        this.startIndex = startIndex;
    }


    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new PlayChannelListCoroutine(this.viewModel, this.channelIds, this.startIndex, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayChannelListCoroutine) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        LivePlayerViewModel livePlayerViewModel = this.viewModel;
        // Sized to channelIds; a List always reports its size, so the default of 10 is not used.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(this.channelIds, 10));
        for (int i : this.channelIds) {
            // Every item gets the same 24 and false as its other two fields; only the id varies.
            arrayList.add(new PlaylistManager.PlaylistItem(i, 24, false));
        }
        PlaylistManager playlistManager = livePlayerViewModel.getPlaylistManager();
        playlistManager.setPlaylist(arrayList, this.startIndex, null);
        // The id is read from the input list, not the manager: ids [7, 9, 12] with startIndex 1
        // launch UpdateProgramsJob for 9.
        int intValue = this.channelIds.get(this.startIndex);
        BuildersKt.launch(ViewModelKt.getViewModelScope(livePlayerViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateProgramsJob(this.viewModel, intValue, -1));
        return Unit.INSTANCE;
    }
}
