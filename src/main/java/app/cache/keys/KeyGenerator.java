package app.cache.keys;

import app.request.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for key generation.
 */
public interface KeyGenerator<T> {
    /**
     * Generate a key for the given object and request.
     * 
     * @param obj The object to generate a key for
     * @param request The request
     * @return A string key, or null
     */
    @Nullable
    String key(@NotNull T obj, @NotNull Request request);
}
