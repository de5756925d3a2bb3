package app.preview;

import java.util.List;

import B6.Function2;
import V7.Builders;
import V7.CoroutineScope;
import l0.ViewModelScopeKt;
import n6.NoOpProvider;
import app.coroutines3.CoroutineSingletons;
import u6.DebugMetadata;
import u6.SuspendLambda;

/**
 * Plays one channel by making it a one-item playlist.
 */
@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$play$3", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlayChannelCoroutine extends SuspendLambda implements Function2 {
    public final LivePlayerViewModel viewModel;
    public final int channelIndex;

    public PlayChannelCoroutine(LivePlayerViewModel livePlayerViewModel, int channelIndex, s6.Continuation<? super PlayChannelCoroutine> continuation) {
        super(2, (s6.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
        this.channelIndex = channelIndex;
    }


    @Override
    public final s6.Continuation<NoOpProvider> create(Object obj, s6.Continuation<?> continuation) {
        return (s6.Continuation<NoOpProvider>) (s6.Continuation) new PlayChannelCoroutine(this.viewModel, this.channelIndex, (s6.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayChannelCoroutine) (SuspendLambda) create((CoroutineScope) obj, (s6.Continuation) obj2)).invokeSuspend(NoOpProvider.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        n6.Results.throwOnFailure(obj);
        // The value is used as a channel id, not as a position in any list.
        List channelIds = o6.CollectionsKt.listOf(new Integer(this.channelIndex));
        // 0 is the only valid start index in a one-element list.
        Builders.launch(ViewModelScopeKt.getViewModelScope(this.viewModel), null, null, new PlayChannelListCoroutine(this.viewModel, channelIds, 0, null), 3);

        // Launched independently of the playlist job above. Neither job waits for the other.
        Builders.launch(ViewModelScopeKt.getViewModelScope(this.viewModel), null, null, new UpdateProgramsJob(this.viewModel, this.channelIndex, -1, null), 3);
        return NoOpProvider.INSTANCE;
    }
}
