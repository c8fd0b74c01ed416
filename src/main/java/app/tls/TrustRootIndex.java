package app.tls;

import java.security.cert.X509Certificate;

/** Finds the trusted CA certificate that signed a certificate. */
public interface TrustRootIndex {
    /** Returns the trusted CA certificate that signed {@code cert}, or null if none did. */
    X509Certificate findTrustRoot(X509Certificate cert);
}
