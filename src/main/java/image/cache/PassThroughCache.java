/*
 * A BitmapCache that keeps nothing itself: get always misses, and trimMemory does nothing. put
 * measures the bitmap with BitmapUtils.byteCount and forwards it, with that size, to the
 * SizedCache delegate. Because reads never hit here, any lookup has to go to the delegate's own
 * get.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.BitmapUtils;

public final class PassThroughCache implements BitmapCache {

    public final SizedCache delegate;

    public PassThroughCache(@NotNull SizedCache delegate) {
        this.delegate = delegate;
    }

    @Override
    public final @Nullable Cache.CacheValue get(@NotNull Cache.CacheKey key) {
        return null;
    }

    @Override
    public final void trimMemory(int level) {
    }

    @Override
    public final void put(@NotNull Cache.CacheKey key, @NotNull Bitmap bitmap, @NotNull Map<String, ?> extras) {
        int size = BitmapUtils.byteCount(bitmap);
        delegate.putSized(key, bitmap, extras, size);
    }
}
