/*
 * Coroutine body that replays stored messages for one connection. It fetches the list kept for the
 * connection's handle e and turns each entry into a Bundle marked as an arriving message. It then
 * passes that Bundle with an OK status to connection.a. The body has no suspension point, so one
 * invoke runs the whole loop and returns Unit.
 */
package app.mqtt;

import V7.B_2;

import android.os.Bundle;

import app.mqtt.h_2;
import app.mqtt.y_2;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "info.mqtt.android.service.MqttConnection$deliverBacklog$1", f = "MqttConnection.kt", l = {}, m = "invokeSuspend")
public final class DeliverBacklogCoroutine extends SuspendLambda implements Function2 {

    public final h_2 connection;

    public DeliverBacklogCoroutine(h_2 mqttConnection, Continuation<? super DeliverBacklogCoroutine> bVar) {
        super(2, (Continuation) bVar);
        this.connection = mqttConnection;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> bVar) {
        return (Continuation<Unit>) (Continuation) new DeliverBacklogCoroutine(this.connection, (Continuation) bVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies the connection into a fresh instance, and invokeSuspend then runs at once
        // on that copy; the scope argument is only cast.
        return ((DeliverBacklogCoroutine) (Object) create((B_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        h_2 connection = this.connection;
        // An empty list sends nothing; each message gives exactly one callback, in list order.
        for (g6.a_2 message : (ArrayList<g6.a_2>) connection.a.g().a().b(connection.e)) {
            Bundle bundle = h_2.e(message.a, message.c, message.d);
            bundle.putString(".callbackAction", "messageArrived");
            y_2 status = y_2.OK;
            connection.a.a(connection.e, status, bundle);
        }
        return Unit.INSTANCE;
    }
}
