/*
 * Builds a worker of type T from a context and WorkManager parameters; h0.a_2 calls it.
 */
package h0;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface b_2<T extends ListenableWorker> {
    T a(Context context, WorkerParameters params);
}
