/*
 * Limits how many reads of an upstream store run at once. A Factory owns one semaphore and passes
 * it to every LimitedSource it creates, so all their reads share its permits.
 */
package app.io

import app.fetch.FileStoreHolder
import app.request.RequestConfig
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import okio.Buffer
import okio.ForwardingSource

class LimitedSource(
    val upstream: SourceStore,
    val config: RequestConfig,
    val semaphore: Semaphore,
    val pool: Pool,
) : SourceProvider {

    override suspend fun read(): Source {
        // When every permit is taken, this suspends instead of blocking. With a budget of 2, a
        // third concurrent read waits here until one of the first two releases.
        semaphore.acquire()
        try {
            // runInterruptible lets coroutine cancellation interrupt the blocking upstream read.
            return runInterruptible { upstream.read(this@LimitedSource) }
        } finally {
            // Released in finally, so a failed or cancelled read still gives its permit back.
            semaphore.release()
        }
    }

    /** Source that remembers the last exception thrown while reading. */
    class ExceptionTrackingSource(delegate: okio.Source) : ForwardingSource(delegate) {
        var lastError: Exception? = null
        override fun read(sink: Buffer, byteCount: Long): Long = try {
            super.read(sink, byteCount)
        } catch (e: Exception) {
            lastError = e
            throw e
        }
    }

    /** Factory whose sources share one semaphore with [payloadBudget] permits. */
    class Factory(
        payloadBudget: Int,
        val pool: Pool,
    ) : SourceProvider.SourceFactory {

        /**
         * A kotlinx Semaphore rejects a budget below 1.
         */
        val semaphore: Semaphore = Semaphore(payloadBudget)

        override fun create(result: FileStoreHolder, options: RequestConfig): LimitedSource =
            LimitedSource(result.source, options, semaphore, pool)

        override fun equals(other: Any?): Boolean = other is Factory
        override fun hashCode(): Int = Factory::class.hashCode()
    }
}
