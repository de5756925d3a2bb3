/*
 * Two-level image cache. get tries first and falls back to second on a miss, and trimMemory
 * forwards the level to both. put writes only into first, after rebuilding the key and the value's
 * extras with MapUtils.copy. So second receives entries only through whatever first forwards to
 * it.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.MapUtils;

public final class TieredCache implements Cache {

    public final BitmapCache first;
    public final SizedCache second;

    public TieredCache(@NotNull BitmapCache first, @NotNull SizedCache second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final @Nullable Cache.CacheValue get(@NotNull Cache.CacheKey key) {
        Cache.CacheValue value = first.get(key);
        if (value == null) {
            return second.get(key);
        }
        return value;
    }

    @Override
    public final void trimMemory(int level) {
        first.trimMemory(level);
        second.trimMemory(level);
    }

    @Override
    public final void put(@NotNull Cache.CacheKey key, @NotNull Cache.CacheValue value) {
        // The stored key gets its extras map from MapUtils.copy rather than reusing the caller's
        // map object.
        Map copyExtras = MapUtils.copy(key.extras);

        Cache.CacheKey dataKey = new Cache.CacheKey(key.key, copyExtras);

        Bitmap bitmap = value.bitmap;
        Map extras = MapUtils.copy(value.extras);

        first.put(dataKey, bitmap, extras);
    }
}
