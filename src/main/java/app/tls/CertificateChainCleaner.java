/*
 * Abstract cleaner that turns a peer's certificate chain into a cleaned list for a hostname,
 * throwing SSLPeerUnverifiedException when it cannot. The single static Companion instance chooses
 * the concrete cleaner by asking the current Platform.
 */
package app.tls;

import app.platform.Platform;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateChainCleaner {
    public static final Companion Companion = new Companion();

    public abstract List<Certificate> clean(List<? extends Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;

    /** Creates a cleaner for a trust manager through the current platform. */
    public static final class Companion {
        private Companion() {
        }

        public final CertificateChainCleaner forTrustManager(X509TrustManager trustManager) {
            // The cleaner returned depends on whichever Platform is current when this is called.
            return Platform.Companion.get().buildCertificateChainCleaner(trustManager);
        }
    }
}
