/*
 * Coroutine body run with the connection's handle e. It calls connection.a.g().a().g(connection.e)
 * once and completes with Unit; with no suspension point, one invokeSuspend does all of it.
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

@DebugMetadata(c = "info.mqtt.android.service.MqttConnection$disconnect$2", f = "MqttConnection.kt", l = {}, m = "invokeSuspend")
public final class MqttDisconnectCallbackCoroutine extends SuspendLambda implements Function2 {

    public final h_2 connection;

    public MqttDisconnectCallbackCoroutine(h_2 mqttConnection, Continuation<? super MqttDisconnectCallbackCoroutine> bVar) {
        // Arity 2 matches the Function2 form of invoke, which takes a scope and a continuation.
        super(2, (Continuation) bVar);
        this.connection = mqttConnection;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> bVar) {
        return (Continuation<Unit>) (Continuation) new MqttDisconnectCallbackCoroutine(this.connection, (Continuation) bVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh copy through create and runs it at once with Unit as the
        // resume value.
        return ((MqttDisconnectCallbackCoroutine) (Object) create((B_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result stops the body here with its exception.
        ResultKt.throwOnFailure(obj);
        h_2 connection = this.connection;
        connection.a.g().a().g(connection.e);
        return Unit.INSTANCE;
    }
}
