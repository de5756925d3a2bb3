/*
 * Contract for loading data: a Factory builds a Fetcher for given data and Options, and fetch
 * suspends until a FetchResult is ready.
 */
package fetch;

import kotlin.coroutines.Continuation;

import request.Options;

public interface Fetcher {
    Object fetch(Continuation<? super FetchResult> continuation);

    public interface Factory<T> {
        Fetcher create(Object obj, Options options);
    }
}
