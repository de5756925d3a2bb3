/*
 * Coroutine body that runs connection.a.g().a().g(connection.e) for one connection handle and
 * returns Unit. The body has no suspension point, so it finishes within the first invokeSuspend
 * call.
 */
package app.mqtt;

import V7.B_2;

import app.mqtt.h_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "info.mqtt.android.service.MqttConnection$disconnect$1", f = "MqttConnection.kt", l = {}, m = "invokeSuspend")
public final class MqttDisconnectCoroutine extends SuspendLambda implements Function2 {

    public final h_2 connection;

    public MqttDisconnectCoroutine(h_2 mqttConnection, Continuation<? super MqttDisconnectCoroutine> bVar) {
        super(2, (Continuation) bVar);
        this.connection = mqttConnection;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> bVar) {
        // The receiver argument is ignored; only the bound connection and the new continuation go
        // into the copy.
        return (Continuation<Unit>) (Continuation) new MqttDisconnectCoroutine(this.connection, (Continuation) bVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to B_2 before passing it to create, so a non-null value of
        // another type fails here with ClassCastException.
        return ((MqttDisconnectCoroutine) (Object) create((B_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        h_2 connection = this.connection;
        connection.a.g().a().g(connection.e);
        return Unit.INSTANCE;
    }
}
