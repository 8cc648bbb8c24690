/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

/**
 * Content information of an artifact: the message digests recorded for it.
 */
public interface IMutableContentInfo {
	String[] getAvailableMessageDigestAlgorithms();
	void removeDigest(String algorithm);
}
