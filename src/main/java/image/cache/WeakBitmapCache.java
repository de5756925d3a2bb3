/*
 * Holds bitmaps only through weak references, so the garbage collector may reclaim them at any
 * time. Entries are grouped per key in lists ordered largest size first. get returns the first
 * entry whose bitmap is still alive, which is the largest survivor, and putSized inserts in size
 * order. Both count calls in putCount and, on the eleventh call since the last sweep, run
 * trimToSize to drop cleared references and empty keys. get, putSized and trimMemory are
 * synchronized on the instance, and trimToSize runs from inside them.
 */
package image.cache;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import collectionutil.CollectionUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeakBitmapCache implements SizedCache {

    public final LinkedHashMap<Cache.CacheKey, ArrayList<WeakEntry>> entries = new LinkedHashMap<>();
    /**
     * Number of get and putSized calls since the last trimToSize, which resets it to 0.
     */
    public int putCount;

    /**
     * identityHash is the bitmap's System.identityHashCode, a cheap first test before
     * dereferencing bitmapRef when checking for the same bitmap.
     */
    public static final class WeakEntry {
        public final int identityHash;
        @NotNull
        public final WeakReference<Bitmap> bitmapRef;
        @NotNull
        public final Map<String, Object> extras;
        public final int size;

        public WeakEntry(int identityHash, @NotNull WeakReference<Bitmap> bitmapRef, @NotNull Map<String, ?> extras, int size) {
            this.identityHash = identityHash;
            this.bitmapRef = bitmapRef;
            this.extras = (Map<String, Object>) extras;
            this.size = size;
        }
    }

    @Override
    public final synchronized @Nullable Cache.CacheValue get(@NotNull Cache.CacheKey key) {
        ArrayList<WeakEntry> list = this.entries.get(key);
        if (list == null) return null;

        Cache.CacheValue value = null;
        int listLen = list.size();
        int i = 0;
        while (true) {
            if (i >= listLen) break;
            WeakEntry it = list.get(i);
            Cache.CacheValue cacheValue;
            // A cleared reference yields null, so that entry is skipped and the next smaller one
            // is tried.
            Bitmap bitmap = (Bitmap) it.bitmapRef.get();
            if (bitmap != null) {
                cacheValue = new Cache.CacheValue(bitmap, it.extras);
            } else {
                cacheValue = null;
            }
            if (cacheValue != null) {
                value = cacheValue;
                break;
            }
            i++;
        }

        // Example: starting from putCount 0, calls see 0 through 9. The eleventh call sees 10 and
        // triggers trimToSize, which sets the count back to 0.
        int i2 = this.putCount;
        this.putCount = i2 + 1;
        if (i2 >= 10) trimToSize();

        return value;
    }

    @Override
    public final synchronized void trimMemory(int level) {
        // Only levels of 10 or more, other than exactly 20, sweep. So 15 and 80 sweep, while 5 and
        // 20 do not.
        if (level >= 10) {
            if (level == 20) return;
            trimToSize();
        }
    }

    @Override
    public final synchronized void putSized(@NotNull Cache.CacheKey key, @NotNull Bitmap bitmap, @NotNull Map<String, ?> extras, int size) {
        ArrayList<WeakEntry> list = this.entries.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.entries.put(key, list);
        }

        WeakEntry newEntry = new WeakEntry(System.identityHashCode(bitmap), new WeakReference<Bitmap>(bitmap), extras, size);

        // Entries are kept sorted by size, largest first.
        boolean inserted = false;
        int listLen = list.size();
        int i = 0;
        while (true) {
            if (i >= listLen) break;
            WeakEntry it = list.get(i);
            // Example: with sizes [300, 200, 100] and a new 200-byte bitmap, 300 is skipped and
            // the walk stops at index 1, giving [300, new 200, 200, 100]. A new 50-byte bitmap
            // passes every entry and is appended.
            if (size < it.size) {
                i++;
            } else {
                // When the entry at the insertion point holds this very bitmap, it is replaced,
                // which refreshes its extras and size instead of adding a duplicate.
                if (it.identityHash == newEntry.identityHash && ((Bitmap) it.bitmapRef.get()) == bitmap) {
                    list.set(i, newEntry);
                } else {
                    list.add(i, newEntry);
                }
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            list.add(newEntry);
        }

        // Shares the counter with get, so reads and writes together trigger the periodic sweep.
        int i2 = this.putCount;
        this.putCount = i2 + 1;
        if (i2 >= 10) trimToSize();
    }

    /**
     * Sweeps every key: it removes references the collector has cleared and drops keys with no
     * live entry left.
     */
    public final void trimToSize() {
        this.putCount = 0;

        // Keys are removed through the iterator so the map can shrink during the walk.
        Iterator<Map.Entry<Cache.CacheKey, ArrayList<WeakEntry>>> iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            ArrayList<WeakEntry> list = iterator.next().getValue();
            // A list of zero or one entries is dropped whole if it is empty or its only bitmap is
            // gone.
            if (list.size() <= 1) {
                WeakEntry firstOrNull = (WeakEntry) CollectionUtils.firstOrNull(list);
                Bitmap bitmap;
                if (firstOrNull != null) {
                    bitmap = firstOrNull.bitmapRef.get();
                } else {
                    bitmap = null;
                }
                if (bitmap == null) {
                    iterator.remove();
                }
            } else {
                int removed = 0;
                int listLen = list.size();
                for (int i = 0; i < listLen; i++) {
                    // The index i - removed maps the original position to the current one, since
                    // each removal shifts later entries left. For example, [cleared, live,
                    // cleared] removes index 0, finds the live entry at index 0, then removes
                    // index 1.
                    if (((Bitmap) list.get(i - removed).bitmapRef.get()) == null) {
                        list.remove(i - removed);
                        removed++;
                    }
                }
                if (list.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }
}
