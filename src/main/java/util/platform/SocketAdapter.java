package util.platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {
    /**
     * Returns true if this adapter can be used with {@code sslSocket}.
     */
    boolean matchesSocket(SSLSocket sslSocket);

    /**
     * Implementations report whether they can run on this platform; DelegatingSocketAdapter always
     * returns true.
     */
    boolean isSupported();

    /**
     * Configures TLS on {@code sslSocket} for the given {@code protocols}.
     */
    void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

    /**
     * Returns the selected protocol, or null if there is none.
     */
    String getSelectedProtocol(SSLSocket sslSocket);
}
