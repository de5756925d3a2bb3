/*
 * Combines a stream of paged guide items with a plain channel list and picks which paging data to
 * emit. A non-empty list wins and is wrapped as static paging data; otherwise the incoming paged
 * items pass through unchanged. invoke copies both arguments onto a fresh instance and evaluates
 * at once, since nothing suspends.
 */
package app.guide;

import java.util.List;

import androidx.paging.PagingData;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.welbera.androidiptv.main.guide.GuideViewModel$channels$2", f = "GuideViewModel.kt", l = {}, m = "invokeSuspend")
public final class ChannelsLoader extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public PagingData result;
    public List channelList;

    public ChannelsLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object items, Object channels, Object continuation) {
        PagingData pagedItems = (PagingData) items;
        List list = (List) channels;
        ChannelsLoader channelsLoader = new ChannelsLoader(3, (Continuation) continuation);
        channelsLoader.result = pagedItems;
        channelsLoader.channelList = list;
        return channelsLoader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        PagingData pagedItems = this.result;
        List list = this.channelList;
        // Example: with three channels in the list, the result is PagingData built from those
        // three; with an empty list, the original paged items are returned untouched.
        return !list.isEmpty() ? PagingData.Companion.from(list) : pagedItems;
    }
}
