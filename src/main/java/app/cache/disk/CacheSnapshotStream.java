/*
 * Wraps a cache entry's buffered source so that closing it releases one hold on the entry. Close
 * always closes the underlying source, but the entry's locking count is decremented only on the
 * first close; when that count reaches zero and the entry is marked zombie, the cache removes the
 * entry.
 */
package app.cache.disk;

import net.dortador.BufferSource;
import streams.ForwardingStream;

import java.io.IOException;

import core.NoOpProvider;

public final class CacheSnapshotStream extends ForwardingStream {
    public boolean closed;
    public final DiskCache cache;
    public final DiskCache.Entry entry;

    public CacheSnapshotStream(BufferSource bufferedSource, DiskCache cache, DiskCache.Entry entry) {
        super(bufferedSource);
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        if (!this.closed) {
            this.closed = true;
            DiskCache diskCache = this.cache;
            DiskCache.Entry entry = this.entry;
            synchronized (diskCache) {
                int count = entry.lockingSourceCount - 1;
                entry.lockingSourceCount = count;
                if (count == 0 && entry.zombie) {
                    diskCache.removeEntry(entry);
                }
                NoOpProvider noOpProvider = NoOpProvider.INSTANCE;
            }
        }
    }
}
