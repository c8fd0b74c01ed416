/*
 * Builds, at construction, a map from each CA certificate's subject name to the set of
 * certificates with that subject, keeping the order they were passed in. Several CA certificates
 * can share one subject, which is why each subject maps to a set. A lookup uses a certificate's
 * issuer name to fetch the candidates, then returns the first candidate whose public key verifies
 * the certificate's signature, or null. Equality and hash code follow the map contents.
 */
package app.tls;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/** Indexes CA certificates by subject to find the one that signed a given certificate. */
public final class BasicTrustRootIndex implements TrustRootIndex {
    private final Map<X500Principal, Set<X509Certificate>> certsBySubject;

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        Map<X500Principal, Set<X509Certificate>> result = new LinkedHashMap<>();
        // With no certificates passed in, the map is empty and every lookup returns null.
        // Duplicate certificates collapse into one set entry.
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            Set<X509Certificate> subjectCerts = result.get(subject);
            if (subjectCerts == null) {
                subjectCerts = new LinkedHashSet<>();
                result.put(subject, subjectCerts);
            }
            subjectCerts.add(caCert);
        }
        certsBySubject = result;
    }

    @Override
    public X509Certificate findTrustRoot(X509Certificate cert) {
        X500Principal subject = cert.getIssuerX500Principal();

        Set<X509Certificate> subjectCerts = certsBySubject.get(subject);
        // No trusted CA certificate has a subject matching this issuer.
        if (subjectCerts == null)        return null;

        // Check if a trusted cert signed this.
        for (X509Certificate caCert : subjectCerts) {
            boolean signedBy;
            try {
                cert.verify(caCert.getPublicKey());
                signedBy = true;
            } catch (Exception e) {
                signedBy = false;
            }
            if (signedBy) {
                // When several candidates verify, the earliest one added wins.
                return caCert;
            }
        }

        return null;
    }




    @Override public boolean equals(Object other) {
        // Map equality ignores insertion order, so two indexes built from the same certificates in
        // a different order are equal.
        return (other == this)
                || ((other instanceof BasicTrustRootIndex)
                && ((BasicTrustRootIndex) other).certsBySubject.equals(
                certsBySubject));
    }

    @Override public int hashCode() {
        return certsBySubject.hashCode();
    }
}
