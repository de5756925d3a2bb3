/*
 * Provides one shared, eagerly created WorkerFactory with no behavior of its own.
 */
package app.work2;

import org.jetbrains.annotations.NotNull;

/**
 * Shared {@link WorkerFactory} instance.
 */

public final class DefaultWorkerFactory extends WorkerFactory {

    @NotNull
    public static final DefaultWorkerFactory instance = new DefaultWorkerFactory();
}
