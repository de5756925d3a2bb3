/*
 * Periodic maintenance for a DiskCache, done while holding the cache's monitor so it cannot
 * interleave with other synchronized cache work: trim to size, then rebuild the journal if the
 * cache asks for it. Failures set flags on the cache rather than propagating.
 */
package app.cache.disk;

import streams.DiscardingSink;
import streams.Streams;
import tasks.ScheduledTask;

import java.io.IOException;

public final class CacheCleanupTask extends ScheduledTask {
    public final DiskCache cache;

    public CacheCleanupTask(DiskCache diskCache, String name) {
        super(name, true);
        this.cache = diskCache;
    }

    @Override
    public final long cleanup() {
        DiskCache cache = this.cache;
        synchronized (cache) {
            // Skipped entirely before initialization and after close, so a closed cache is never
            // trimmed or rebuilt.
            if (cache.initialized && !cache.closed) {
                try {
                    cache.trimToSize();
                } catch (IOException e) {
                    cache.mostRecentTrimFailed = true;
                }
                try {
                    if (cache.needsRebuild()) {
                        cache.rebuildJournal();
                        // Cleared only after rebuildJournal returns; if it throws, the count is
                        // kept.
                        cache.redundantOpCount = 0;
                    }
                } catch (IOException e) {
                    cache.mostRecentRebuildFailed = true;
                    // After a failed rebuild, journal writes go to a buffered sink that discards
                    // them.
                    cache.journalWriter = Streams.buffer(new DiscardingSink());
                }
            }
        }
        return -1L;
    }
}
