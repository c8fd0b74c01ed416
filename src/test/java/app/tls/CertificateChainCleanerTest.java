/*
 * Builds a small certificate hierarchy in memory with Bouncy Castle, a root, an intermediate it
 * signs and a leaf the intermediate signs, plus a self-signed second root with the same name but
 * its own key. The tests check that trust roots are matched by signing key, and that chains are
 * reordered to leaf, intermediate, trusted root or rejected.
 */
package app.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public class CertificateChainCleanerTest {
    static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // EC keys of 256 bits, to pair with the SHA256withECDSA signer used in cert.
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    static X509Certificate cert(String subject, KeyPair subjectKeys, String issuer, KeyPair issuerKeys)
            throws Exception {
        Date now = new Date();
        // Issuer name and signing key are set separately, which lets sameNamedRoot carry the name
        // CN=Root with a key that signed nothing else; validity starts and ends now, and the
        // serial comes from nanoTime.
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name(issuer), BigInteger.valueOf(System.nanoTime()), now, now, new X500Name(subject),
                subjectKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKeys.getPrivate())));
    }

    static final X509Certificate root, sameNamedRoot, inter, leaf;

    static {
        try {
            KeyPair rootKeys = keys(), otherKeys = keys(), interKeys = keys();
            root = cert("CN=Root", rootKeys, "CN=Root", rootKeys);
            sameNamedRoot = cert("CN=Root", otherKeys, "CN=Root", otherKeys);
            inter = cert("CN=Inter", interKeys, "CN=Root", rootKeys);
            leaf = cert("CN=Leaf", keys(), "CN=Inter", interKeys);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A trust manager whose only accepted issuer is ca; its check methods do nothing, as only
     * getAcceptedIssuers is used here.
     */
    static X509TrustManager trusting(X509Certificate ca) {
        return new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{ca};
            }
        };
    }

    @Test
    public void trustRootIsTheCaWhoseKeySignedNotJustTheSameName() {
        // Only root's key signed inter, so root is found even with the same-named root listed
        // first; the same-named root alone matches nothing, and root did not sign leaf directly.
        assertSame(root, new BasicTrustRootIndex(sameNamedRoot, root).findTrustRoot(inter));
        assertNull(new BasicTrustRootIndex(sameNamedRoot).findTrustRoot(inter));
        assertNull(new BasicTrustRootIndex(root).findTrustRoot(leaf));
    }

    @Test
    public void shuffledChainIsCleanedFromLeafToTrustedRoot() throws Exception {
        // leaf's issuer is CN=Inter, so inter is taken as its signer and sameNamedRoot is skipped
        // by name; root signed inter and is trusted, so it closes the chain, and sameNamedRoot is
        // dropped.
        assertEquals(Arrays.asList(leaf, inter, root), CertificateChainCleaner.Companion
                .forTrustManager(trusting(root)).clean(Arrays.asList(leaf, sameNamedRoot, inter), "x"));
    }

    @Test
    public void chainThatNoTrustedCaSignedIsRejected() {
        CertificateChainCleaner cleaner = CertificateChainCleaner.Companion.forTrustManager(trusting(sameNamedRoot));
        // Trusting only sameNamedRoot, the walk goes leaf, inter, root, then finds no trusted CA
        // that signed root and no certificate left to try, so clean throws.
        assertThrows(SSLPeerUnverifiedException.class,
                () -> cleaner.clean(Arrays.asList(leaf, root, inter), "x"));
    }
}
