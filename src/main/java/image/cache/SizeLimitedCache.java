/*
 * Strong-reference LRU cache of bitmaps, bounded by total byte count, with a SizedCache behind it
 * for overflow. put measures each bitmap. One that fits under the LRU's maxSize is stored as a
 * SizedEntry, and one that doesn't bypasses the LRU and goes straight to the delegate. Entries the
 * LRU drops reach the delegate through entryRemoved. sizeOf reports each entry's stored byte
 * count, so the LRU's total matches the bitmaps' sizes. get reads only the LRU, never the
 * delegate.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import lru.LruStore;
import util.BitmapUtils;

public final class SizeLimitedCache implements BitmapCache {

    public final SizedCache delegate;
    public final LruStore lru;

    /**
     * Keeps the bitmap, its extras and its byte size together, so the size is not recomputed when
     * the entry is weighed by sizeOf or spilled to the delegate.
     */
    public static final class SizedEntry {
        @NotNull
        public final Bitmap bitmap;
        @NotNull
        public final Map<String, Object> extras;
        public final int size;

        public SizedEntry(@NotNull Bitmap bitmap, @NotNull Map<String, ?> extras, int size) {
            this.bitmap = bitmap;
            this.extras = (Map<String, Object>) extras;
            this.size = size;
        }
    }

    public SizeLimitedCache(int maxSize, @NotNull SizedCache delegate) {
        this.delegate = delegate;
        this.lru = new LruStore(maxSize) {
            // Entries dropped from the LRU are handed to the delegate cache.
            @Override
            public final void entryRemoved(Object keyObj, Object oldObj, Object newObj) {
                Cache.CacheKey key = (Cache.CacheKey) keyObj;
                SizedEntry oldValue = (SizedEntry) oldObj;

                delegate.putSized(key, oldValue.bitmap, oldValue.extras, oldValue.size);
            }

            @Override
            public final int sizeOf(Object keyObj, Object valueObj) {
                Cache.CacheKey key = (Cache.CacheKey) keyObj;
                SizedEntry value = (SizedEntry) valueObj;

                return value.size;
            }
        };
    }

    @Override
    public final @Nullable Cache.CacheValue get(@NotNull Cache.CacheKey key) {
        SizedEntry e = (SizedEntry) lru.get(key);
        if (e == null) return null;

        return new Cache.CacheValue(e.bitmap, e.extras);
    }

    @Override
    public final void trimMemory(int level) {
        // Levels 40 and up call trimToSize(-1). Levels 10 to 19 cut the target to half the current
        // size, so a size of 6,000,000 gives 3,000,000. Any other level, such as 5 or 20, trims
        // nothing.
        if (level >= 40) {
            lru.trimToSize(-1);
        } else if (10 <= level && level < 20) {
            lru.trimToSize(lru.size() / 2);
        }
    }

    @Override
    public final void put(@NotNull Cache.CacheKey key, @NotNull Bitmap bitmap, @NotNull Map<String, ?> extras) {
        int size = BitmapUtils.byteCount(bitmap);

        int maxSize;
        synchronized (this.lru.lock) {
            maxSize = this.lru.maxSize;
        }
        // Example: with maxSize 4,000,000, a 3,000,000-byte bitmap goes into the LRU, while an
        // 8,000,000-byte one takes the else branch.
        if (size <= maxSize) {
            this.lru.put(key, new SizedEntry(bitmap, extras, size));
        } else {
            // An earlier entry under the same key is removed from the LRU first, so get cannot
            // return the old bitmap for a key just rewritten with one too large to keep.
            this.lru.remove(key);
            delegate.putSized(key, bitmap, extras, size);
        }
    }
}
