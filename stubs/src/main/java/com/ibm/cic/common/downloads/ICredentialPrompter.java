/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

import org.eclipse.core.runtime.IStatus;

/**
 * Asks for the credentials of a server; the answer goes into ret[0].
 */
public interface ICredentialPrompter {
	IStatus askUserIdAndPassword(ICredentialValidator validator, String connectMessage, CredentialRequested requested,
			CredentialInfo prev, CredentialInfo... ret);
}
