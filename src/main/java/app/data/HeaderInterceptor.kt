package app.data

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The last interceptor of the sports service's client: asks for JSON, which the Gson converter
 * reads, unless the request already names what it accepts.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Accept", "application/json").build())
    }
}
