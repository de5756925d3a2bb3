/*
 * Lookup, memory-trim and store contract. PassThroughCache and SizeLimitedCache implement it, and
 * TieredCache consults it before its SizedCache tier.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BitmapCache {
    @Nullable
    Cache.CacheValue get(@NotNull Cache.CacheKey key);

    void trimMemory(int level);

    void put(@NotNull Cache.CacheKey key, @NotNull Bitmap bitmap, @NotNull Map<String, ? extends Object> map);
}
