/*
 * Second-tier cache contract. It works like BitmapCache, but put receives the byte size already
 * computed by the caller, so forwarding classes don't measure the bitmap again.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SizedCache {
    @Nullable
    Cache.CacheValue get(@NotNull Cache.CacheKey key);

    void trimMemory(int level);

    void putSized(@NotNull Cache.CacheKey key, @NotNull Bitmap bitmap, @NotNull Map<String, ? extends Object> map, int size);
}
