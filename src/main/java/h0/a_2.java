package h0;

import M1.I_2;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import w3.K_2;

/**
 * Worker factory that looks up a provider by worker class name.
 */
public final class a_2 extends I_2 {
    public final K_2 a;

    public a_2(K_2 workerFactories) {
        a = workerFactories;
    }

    @Override
    public final ListenableWorker a(Context context, String workerClassName, WorkerParameters params) {
        j6.a_2 provider = (j6.a_2) a.get(workerClassName);
        // An unknown class name gives null so other factories or the default can create the
        // worker.
        if (provider == null) {
            return null;
        }
        return ((b_2) provider.get()).a(context, params);
    }
}
