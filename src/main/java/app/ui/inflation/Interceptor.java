package app.ui.inflation;

import http.InterceptorChain;

import org.jetbrains.annotations.NotNull;

/**
 * Takes part in the creation of a view: receives the chain and returns the resulting {@link ViewInfo}.
 */
public interface Interceptor {
    /**
     * Must not return null, because the annotation marks the result as required.
     */
    @NotNull
    ViewInfo create(@NotNull InterceptorChain chain);
}
