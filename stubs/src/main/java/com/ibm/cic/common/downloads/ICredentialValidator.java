/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

import org.eclipse.core.runtime.IStatus;

public interface ICredentialValidator {
	IStatus validate(CredentialInfo info);
}
