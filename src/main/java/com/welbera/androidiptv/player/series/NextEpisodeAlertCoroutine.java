/*
 * A two-argument suspending function that runs alertCoroutine once with the series player fragment
 * and its views. invoke builds a fresh copy through create and starts it. label records whether
 * that call has already been made, so a resume finishes the run instead of calling alertCoroutine
 * again.
 */
package com.welbera.androidiptv.player.series;

import app.binding.MoviePlayerBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * One tick of the next-episode alert in the series player's last 35 seconds: runs alertCoroutine
 * (NextEpisodeAlertCoroutine.kt) on the fragment and the player's views.
 */
public final class NextEpisodeAlertCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SeriesPlayerFragment fragment;
    public final MoviePlayerBinding binding;
    public int label;

    public NextEpisodeAlertCoroutine(SeriesPlayerFragment fragment, MoviePlayerBinding binding, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each call gets a new instance with the same fragment and binding, so every run starts
        // with its own label at 0.
        return (Continuation<Unit>) (Continuation) new NextEpisodeAlertCoroutine(this.fragment, this.binding, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object tick, Object continuation) {
        // The tick argument is ignored; the new copy is run with Unit as its starting value.
        return ((NextEpisodeAlertCoroutine) (Object) create(tick, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(value);
                // This is set before the call, so when alertCoroutine suspends and is later
                // resumed, execution enters case 1 and returns Unit.
                this.label = 1;
                if (NextEpisodeAlertCoroutineKt.alertCoroutine(this.fragment, this.binding, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(value);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
