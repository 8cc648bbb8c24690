/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

/**
 * Holds the prompter that repositories ask for credentials.
 */
public class CredentialPrompter {
	public static final CredentialPrompter INSTANCE = new CredentialPrompter();
	private ICredentialPrompter prompter;

	public ICredentialPrompter getPrompter() {
		return prompter;
	}

	public void setPrompter(ICredentialPrompter prompter) {
		this.prompter = prompter;
	}
}
