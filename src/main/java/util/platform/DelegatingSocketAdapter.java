/*
 * A SocketAdapter that builds its real adapter lazily from a factory the first time a matching
 * socket arrives, then forwards TLS setup and protocol queries to it. Before that, configureTls
 * does nothing and getSelectedProtocol returns null.
 */
package util.platform;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public final class DelegatingSocketAdapter implements SocketAdapter {
    private SocketAdapter delegate;
    private final AdapterFactory socketAdapterFactory;

    /**
     * Synchronized, so concurrent first calls create only one delegate. Once the delegate exists,
     * it is returned for every later socket without checking the match again.
     */
    private synchronized SocketAdapter getDelegate(SSLSocket sslSocket) {
        if (this.delegate == null && this.socketAdapterFactory.matchesSocket(sslSocket)) {
            this.delegate = this.socketAdapterFactory.createAdapter(sslSocket);
        }
        return this.delegate;
    }

    public DelegatingSocketAdapter(AdapterFactory socketAdapterFactory) {
        this.socketAdapterFactory = socketAdapterFactory;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return this.socketAdapterFactory.matchesSocket(sslSocket);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        SocketAdapter delegate = this.getDelegate(sslSocket);
        return delegate == null ? null : delegate.getSelectedProtocol(sslSocket);
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        SocketAdapter delegate = this.getDelegate(sslSocket);
        if (delegate != null) {
            delegate.configureTls(sslSocket, hostname, protocols);
        }
    }

    @Override
    public boolean isSupported() {
        // Reports true whether or not a delegate has been created.
        return true;
    }

    public interface AdapterFactory {
        boolean matchesSocket(SSLSocket sslSocket);

        SocketAdapter createAdapter(SSLSocket sslSocket);
    }
}
