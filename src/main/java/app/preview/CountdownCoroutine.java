/*
 * Shows a countdown in an alert dialog and closes the hosting activity once the remaining time
 * reaches zero. Each call to invoke converts its first argument to milliseconds through
 * CountdownTime. It then builds a fresh instance carrying that value via create and runs
 * invokeSuspend on it at once, which never suspends. invokeSuspend rewrites the dialog message
 * from the stored milliseconds. When they are zero or below, it sets the activity result and
 * finishes the activity.
 */
package app.preview;

import com.welbera.androidiptv.main.preview.LivePlayerFragment;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import app.dialog.AlertDialog;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.welbera.androidiptv.main.preview.LivePlayerFragment$showAlertDialog$1$1", f = "LivePlayerFragment.kt", l = {}, m = "invokeSuspend")
public final class CountdownCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Remaining time in milliseconds, set by create on the fresh instance before invokeSuspend
    // reads it.
    public long countdownMillis;
    public final AlertDialog alertDialog;
    public final LivePlayerFragment fragment;

    public CountdownCoroutine(AlertDialog alertDialog, LivePlayerFragment livePlayerFragment, Continuation<? super CountdownCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.alertDialog = alertDialog;
        this.fragment = livePlayerFragment;
    }


    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        CountdownCoroutine coroutine = new CountdownCoroutine(this.alertDialog, this.fragment, (Continuation) continuation);
        // create takes the time in whatever form CountdownTime.millisOf accepts and stores it as
        // milliseconds.
        long j = CountdownTime.millisOf(obj);
        coroutine.countdownMillis = j;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long j = CountdownTime.millisOf(obj);
        return ((CountdownCoroutine) (Object) create(CountdownTime.durationOf(j), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        long j = this.countdownMillis;
        // Integer division truncates, so 2500 ms shows as 2 seconds. 999 ms shows as 0 seconds
        // while the activity still stays open, because 999 is above zero.
        String message = "This app will close if you don't respond within " + (j / 1000) + " seconds";
        this.alertDialog.updateMessage(message);
        // Zero and negative values both close the screen, so a tick that overshoots past zero
        // still finishes the activity.
        if (Long.compare(j, 0L) <= 0) {
            KProperty[] delegatedProperties = LivePlayerFragment.delegatedProperties;
            LivePlayerFragment fragmentBase = this.fragment;
            // -1 is Activity.RESULT_OK; it is set before finish so the result is in place when the
            // activity ends.
            fragmentBase.requireActivity().setResult(-1);
            fragmentBase.requireActivity().finish();
        }
        return Unit.INSTANCE;
    }
}
