/*
 * Rebuilds a peer's chain as a signing path: from the first certificate it asks the trust root
 * index whether a trusted CA signed the current top, and otherwise takes from the remaining
 * certificates one whose name and key signed it. The path ends with the trusted CA appended, and
 * certificates never used are dropped; failure to find a signer or too many steps throws
 * SSLPeerUnverifiedException.
 */
package app.tls;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Orders a chain from the leaf by who signed whom and ends it at the trusted CA that signed it.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    /**
     * A trusted CA must be found for the leaf or one of the first 8 signers, because the 9th
     * signer is added on the last pass and never checked; a returned chain thus holds at most 10
     * certificates.
     */
    private static final int MAX_SIGNERS = 9;

    private final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> clean(List<? extends Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        // Works on a copy so the caller's list is untouched and used signers can be removed; the
        // first element is taken as the leaf, and an empty chain throws IndexOutOfBoundsException.
        List<Certificate> queue = new ArrayList<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.remove(0));

        for (int c = 0; c < MAX_SIGNERS; c++) {
            X509Certificate top = (X509Certificate) result.get(result.size() - 1);
            // Trust is checked before the remaining certificates, so the first certificate a
            // trusted CA signed ends the path and any later ones are ignored.
            X509Certificate trustedCert = trustRootIndex.findTrustRoot(top);
            if (trustedCert != null) {
                // Keeps the same certificate from appearing twice when the top is itself the trust
                // root.
                if (!top.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                return result;
            }

            X509Certificate signer = findSigner(top, queue);
            if (signer == null) {
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + top);
            }
            // Removing the used signer means no certificate enters the path twice, so certificates
            // that sign each other cannot make the walk repeat.
            queue.remove(signer);
            result.add(signer);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /** Returns the certificate in {@code candidates} that signed {@code cert}, or null. */
    private static X509Certificate findSigner(X509Certificate cert, List<Certificate> candidates) {
        for (Certificate candidate : candidates) {
            X509Certificate signer = (X509Certificate) candidate;
            // Names are compared first; a certificate with the right subject but another key then
            // fails verify and is passed over.
            if (!cert.getIssuerX500Principal().equals(signer.getSubjectX500Principal())) {
                continue;
            }
            try {
                cert.verify(signer.getPublicKey());
                return signer;
            } catch (Exception e) {
                // Not signed by this candidate.
            }
        }
        return null;
    }
}
