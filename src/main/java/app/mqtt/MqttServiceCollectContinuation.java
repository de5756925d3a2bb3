/*
 * Carries the suspended state of the service's b call: the resume value and a label. On resume it
 * stores the value, sets the sign bit of label, and calls service.b again with null as its first
 * argument and itself as the continuation.
 */
package app.mqtt;

import info.mqtt.android.service.MqttService;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "info.mqtt.android.service.MqttService", f = "MqttService.kt", l = {271}, m = "collect")
public final class MqttServiceCollectContinuation extends ContinuationImpl {

    public Object result;

    public final MqttService service;

    public int label;

    public MqttServiceCollectContinuation(MqttService mqttService, ContinuationImpl bVar) {
        super(bVar);
        this.service = mqttService;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.b(null, this);
    }
}
