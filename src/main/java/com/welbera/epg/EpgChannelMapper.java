/*
 * Maps each ChannelResult to an EPGViewer.ChannelAndPrograms that pairs the channel with the
 * programs it reports. The mapper works as a two-argument suspend lambda. invoke first calls
 * create, which builds a fresh instance holding the argument in channelResult, and then runs
 * invokeSuspend on that instance right away. invokeSuspend never suspends and returns the pair
 * directly.
 */
package com.welbera.epg;

import kotlin.jvm.functions.Function2;

import com.welbera.dataprovider.models.ChannelResult;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.welbera.epg.EPGViewer$submitList$3", f = "EPGViewer.kt", l = {}, m = "invokeSuspend")
public final class EpgChannelMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create on the new instance and read back by invokeSuspend. It is cast to
    // ChannelResult there, so any other type fails with ClassCastException.
    public Object channelResult;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Arity 2 matches the two parameters of invoke, which are the channel and the
        // continuation.
        EpgChannelMapper mapper = new EpgChannelMapper(2, continuation);
        mapper.channelResult = obj;
        return (Continuation<Unit>) (Continuation) mapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EpgChannelMapper) (Object) 
                this.create((ChannelResult) obj, (Continuation) obj2)
        ).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried by a failed resume value before any mapping work, so an
        // error from the caller surfaces here.
        ResultKt.throwOnFailure(obj);
        ChannelResult channelResourceItem = (ChannelResult) this.channelResult;
        return new EPGViewer.ChannelAndPrograms(channelResourceItem, channelResourceItem.getPrograms());
    }

    public EpgChannelMapper() {
        // This constructor is never meant to be used; it always fails.
        super(0);
        throw null;
    }

    public EpgChannelMapper(int arity, Continuation completion) {
        super(arity, completion);
    }
}
