package app.receivers;

import com.welbera.androidiptv.receiver.SystemsBroadcastReceiver;

/** Injects dependencies into a SystemsBroadcastReceiver. */
public interface ReceiverInjector {
    /**
     * InjectingBroadcastReceiver calls this under its lock, at most once per receiver.
     */
    void inject(SystemsBroadcastReceiver broadcastReceiver);
}
