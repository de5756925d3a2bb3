/*
 * Indexes CA certificates by subject name. A lookup keeps only the CAs whose subject matches the
 * certificate's issuer, then returns the first whose public key verifies its signature.
 */
package app.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

internal class CaCertificateIndex(
    vararg caCerts: X509Certificate,
) : IssuerLookup {
    val certificatesByIssuer: LinkedHashMap<X500Principal, MutableSet<X509Certificate>> = LinkedHashMap()
    init {
        for (caCert in caCerts) {
            // Linked collections keep insertion order, so the earliest added CA wins, and a
            // certificate given twice is stored once.
            certificatesByIssuer.getOrPut(caCert.subjectX500Principal) { LinkedHashSet() }.add(caCert)
        }
    }
    override fun findIssuerCertificate(certificate: X509Certificate): X509Certificate? {
        return certificatesByIssuer[certificate.issuerX500Principal]?.firstOrNull { caCert ->
            try {
                certificate.verify(caCert.publicKey)
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean = other === this || (other is CaCertificateIndex && other.certificatesByIssuer == certificatesByIssuer)
    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}
