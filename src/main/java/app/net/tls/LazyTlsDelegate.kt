/*
 * Hands TLS protocol work to a handler that a factory builds lazily. Support is decided by the
 * factory's socket match. Protocol configuration and lookup go to a delegate built from the first
 * matching socket and reused afterwards. Until then, a socket that does not match makes those
 * calls do nothing, and the selected protocol comes back null.
 */
package app.net.tls

import javax.net.ssl.SSLSocket
import app.net.Protocol

class LazyTlsDelegate(
    private val factory: SocketDelegateFactory,
) : TlsSocketHandler {
    private var delegate: TlsSocketHandler? = null

    override fun isSupported(socket: SSLSocket): Boolean = factory.matchesSocket(socket)

    /**
     * ALPN is reported as supported without asking the factory or any delegate.
     */
    override fun isAlpnSupported(): Boolean = true

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return getDelegate(socket)?.getSelectedProtocol(socket)
    }

    override fun configureProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        getDelegate(socket)?.configureProtocols(socket, hostname, protocols)
    }

    // The delegate is created once, for the first socket the factory accepts.
    @Synchronized
    fun getDelegate(socket: SSLSocket): TlsSocketHandler? {
        // A socket that does not match leaves the delegate null, so a later matching socket can
        // still create it.
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.createDelegate(socket)
        }
        return delegate
    }

    interface SocketDelegateFactory {
        fun matchesSocket(socket: SSLSocket): Boolean

        fun createDelegate(socket: SSLSocket): TlsSocketHandler
    }
}
