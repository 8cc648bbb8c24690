/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

import java.util.HashMap;
import java.util.Map;

/**
 * Credentials kept per server in memory; with noWrite set they are not kept.
 */
public class CredentialStore {
	public static final CredentialStore INSTANCE = new CredentialStore();
	private final Map<String, CredentialInfo> credentials = new HashMap<String, CredentialInfo>();
	private boolean noWrite;

	public void setNoWrite(boolean noWrite) {
		this.noWrite = noWrite;
	}

	public void putCredential(String server, CredentialInfo info) {
		if (!noWrite) {
			credentials.put(server, info);
		}
	}

	public CredentialInfo getCredential(String server) {
		return credentials.get(server);
	}

	public void removeAllCredentials() {
		credentials.clear();
	}
}
