/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

/**
 * The server that asks for credentials: host, port, realm and authentication scheme.
 */
public class CredentialRequested {
	private final String host;
	private final int port;
	private final String realm;
	private final String scheme;

	public CredentialRequested(String host, int port, String realm, String scheme) {
		this.host = host;
		this.port = port;
		this.realm = realm;
		this.scheme = scheme;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getRealm() {
		return realm;
	}

	public String getScheme() {
		return scheme;
	}
}
