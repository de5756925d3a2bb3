/*
 * WorkManager worker factory that looks up a Provider by worker class name in a map, gets a b_2
 * from it and lets that b_2 build the worker.
 */
package h0;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;

import javax.inject.Provider;

public final class a_2 extends WorkerFactory {
    public final ImmutableMap a;

    public a_2(ImmutableMap workerFactories) {
        a = workerFactories;
    }

    @Override
    public final ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters params) {
        Provider provider = (Provider) a.get(workerClassName);
        // Returning null lets WorkManager fall back to its default way of creating the worker.
        if (provider == null) {
            return null;
        }
        return ((b_2) provider.get()).a(context, params);
    }
}
