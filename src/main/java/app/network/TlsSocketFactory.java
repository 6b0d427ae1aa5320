/*
 * Wraps the socket factory of a TLS SSLContext built from the given trust managers. Every socket
 * it makes goes through enableTlsProtocols, so SSL sockets offer exactly TLS 1.1 and 1.2.
 * ApiClient installs it on older API levels, and cipher-suite queries go straight to the wrapped
 * factory.
 */
package app.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

	/**
	 * Set once in the constructor, and every createSocket overload forwards to it.
	 */
	private SSLSocketFactory delegate;

	public TlsSocketFactory(TrustManager[] trustManagers)
            throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered. SecureRandom supplies
		// randomness for the handshakes.
		context.init(null, trustManagers, new SecureRandom());
		delegate = context.getSocketFactory();
	}

	/**
	 * Returns the same socket it is given, and null or non-SSL sockets pass through unchanged.
	 * Setting the list replaces the platform's default protocols, so TLS 1.0 and older are off on
	 * these sockets.
	 */
	private Socket enableTlsProtocols(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
			((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

	@Override
	public Socket createSocket() throws IOException {
		// The socket is not yet connected, so the protocols are set before any later connect and
		// handshake.
		return enableTlsProtocols(delegate.createSocket());
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTlsProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {

		return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
	}

	@Override
	public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
		// Layers TLS over the already connected socket s. autoClose decides whether closing the
		// result also closes s.
		return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public String[] getDefaultCipherSuites() {
		// Only protocols are changed; cipher suites are passed on unfiltered.
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}
}
