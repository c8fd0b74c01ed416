/*
 * Hands out one eagerly created Platform through Companion.get() and turns an X509TrustManager
 * into a certificate chain cleaner whose trust roots are the issuers that trust manager accepts.
 */
package app.platform;

import app.tls.BasicCertificateChainCleaner;
import app.tls.BasicTrustRootIndex;
import app.tls.CertificateChainCleaner;

import javax.net.ssl.X509TrustManager;

/** Builds platform-specific TLS helpers; one shared instance, reached as Platform.Companion.get(). */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static final Companion Companion = new Companion();

    /**
     * getAcceptedIssuers is called once, when the cleaner is built, not each time a chain is
     * cleaned.
     */
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        return new BasicCertificateChainCleaner(new BasicTrustRootIndex(trustManager.getAcceptedIssuers()));
    }

    public static final class Companion {
        private Companion() {
        }

        public final Platform get() {
            return PLATFORM;
        }
    }
}
