/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.adapterdata;

import com.ibm.cic.common.downloads.IMutableContentInfo;

import org.osgi.framework.Version;

/**
 * An artifact (a file of the installation) with its key and content information.
 */
public interface IArtifact {
	IKey getKey();
	IMutableContentInfo getMutableContentInfo();

	interface IKey {
		String getId();
		Version getVersion();
	}
}
