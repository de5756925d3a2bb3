/*
 * Starts playback of a single channel. invokeSuspend wraps the given number in a one-item list and
 * launches PlayChannelListCoroutine on it, starting at position 0. It then launches
 * UpdateProgramsJob for the same number with -1 as its last argument. Both are separate jobs in
 * the view model scope, and this coroutine returns without waiting for either.
 */
package app.preview;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerViewModel$play$3", f = "LivePlayerViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlayChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LivePlayerViewModel viewModel;
    // Used as the id of the only playlist item and passed on to UpdateProgramsJob.
    public final int channelIndex;

    public PlayChannelCoroutine(LivePlayerViewModel livePlayerViewModel, int channelIndex, kotlin.coroutines.Continuation<? super PlayChannelCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = livePlayerViewModel;
        this.channelIndex = channelIndex;
    }


    @Override
    public final kotlin.coroutines.Continuation<Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<Unit>) (kotlin.coroutines.Continuation) new PlayChannelCoroutine(this.viewModel, this.channelIndex, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayChannelCoroutine) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List channelIds = kotlin.collections.CollectionsKt.listOf(new Integer(this.channelIndex));
        // Start position 0 is the only valid one for this one-item list.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayChannelListCoroutine(this.viewModel, channelIds, 0, null));

        BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateProgramsJob(this.viewModel, this.channelIndex, -1));
        return Unit.INSTANCE;
    }
}
