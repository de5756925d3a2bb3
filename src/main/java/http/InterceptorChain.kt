package http

/**
 * A chain for interceptors
 */
internal class InterceptorChain(
    private val interceptors: ArrayList<Interceptor>,
    private val index: Int,
    private val request: Request
)
