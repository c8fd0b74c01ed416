/*
 * Tests DelegatingSocketAdapter, which asks an AdapterFactory whether a socket matches and makes
 * the delegate adapter only when a socket first matches. Fake is both the factory and the adapter
 * it returns, and it records calls, so the test can see whether creation happened, how often, and
 * which calls were passed on.
 */
package util.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;

public class DelegatingSocketAdapterTest {
    /** Factory that matches one socket, and the adapter it makes. */
    static class Fake implements SocketAdapter, DelegatingSocketAdapter.AdapterFactory {
        final List<String> calls = new ArrayList<>();
        SSLSocket wanted;

        public boolean matchesSocket(SSLSocket sslSocket) {
            // Matches by identity, so only the one socket stored in wanted counts.
            return sslSocket == wanted;
        }

        public SocketAdapter createAdapter(SSLSocket sslSocket) {
            calls.add("create");
            return this;
        }

        public boolean isSupported() {
            return true;
        }

        public void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
            // Records hostname and protocol list; with HTTP_2 this gives "b.example [h2]", because
            // Protocol's toString is its protocol id.
            calls.add(hostname + " " + protocols);
        }

        public String getSelectedProtocol(SSLSocket sslSocket) {
            return "h2";
        }
    }

    @Test
    public void adapterIsMadeOnFirstMatchAndReused() throws Exception {
        // Unconnected sockets from the default factory; only their identity matters here.
        SSLSocket other = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
        Fake fake = new Fake();
        fake.wanted = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
        DelegatingSocketAdapter adapter = new DelegatingSocketAdapter(fake);
        List<Protocol> h2 = Arrays.asList(Protocol.HTTP_2);
        // Before any socket matches, no delegate exists: getSelectedProtocol gives null and
        // configureTls does nothing.
        assertNull(adapter.getSelectedProtocol(other));
        adapter.configureTls(other, "a.example", h2);
        assertTrue(fake.calls.isEmpty());

        adapter.configureTls(fake.wanted, "b.example", h2);
        // After the match the delegate is kept and used even for the socket that does not match,
        // so this gives "h2".
        assertEquals("h2", adapter.getSelectedProtocol(other));
        // The exact list shows that the adapter was made once, before the configure call, and was
        // not made again for the later call.
        assertEquals(Arrays.asList("create", "b.example [h2]"), fake.calls);
    }
}
