package network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor the repositories take and the API client adds first; it holds no credentials of
 * its own, so each request goes on as it was built.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
