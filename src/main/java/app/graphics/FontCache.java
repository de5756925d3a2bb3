/*
 * Process-wide lookup of loaded font assets by key, backed by a cache bounded at 20 entries; a
 * null key returns null without touching the cache.
 */
package app.graphics;

import assets.LoadedAsset;
import caching.BoundedCache;

public final class FontCache {
    public static final FontCache INSTANCE = new FontCache();

    public final BoundedCache<String, LoadedAsset> cache = new BoundedCache<>(20);

    public final LoadedAsset get(String key) {
        if (key == null) {
            return null;
        }
        return this.cache.get(key);
    }
}
