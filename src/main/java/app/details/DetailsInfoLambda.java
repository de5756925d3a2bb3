/*
 * Logs a value through the details view model as a suspend lambda. create copies the view model
 * into a fresh instance and stores the first argument in value, invoke chains create with
 * invokeSuspend, and invokeSuspend writes "info: " plus that value via logTagged and returns Unit.
 * Nothing in the body suspends, so each call completes in a single step.
 */
package app.details;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.state2.ProgramFormatKt;

@DebugMetadata(c = "com.welbera.androidiptv.main.details.DetailsViewModel$info$1", f = "DetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class DetailsInfoLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create; holds the first lambda argument and is read once when the log line is
    // built.
    public Object value;
    public final DetailsViewModel viewModel;

    public DetailsInfoLambda(DetailsViewModel detailsViewModel, Continuation<? super DetailsInfoLambda> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = detailsViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        DetailsInfoLambda detailsInfoLambda = new DetailsInfoLambda(this.viewModel, (Continuation) continuation);
        detailsInfoLambda.value = obj;
        return (Continuation<Unit>) (Continuation) detailsInfoLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DetailsInfoLambda) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, so nothing is logged in that case.
        ResultKt.throwOnFailure(obj);
        ProgramFormatKt.logTagged(this.viewModel, "info: " + this.value);
        return Unit.INSTANCE;
    }
}
