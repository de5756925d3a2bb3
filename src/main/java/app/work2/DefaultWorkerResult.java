/*
 * Empty WorkerResult implementation; it only inherits the interface's shared constants.
 */
package app.work2;

public final class DefaultWorkerResult implements WorkerResult {
}
