/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.adapterdata.IArtifact;
import com.ibm.cic.common.downloads.IMutableContentInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.osgi.framework.Version;

/**
 * An artifact with the message digests (algorithm to value) recorded for its content.
 */
public class Artifact implements IArtifact, IArtifact.IKey, IMutableContentInfo, Serializable {
	private static final long serialVersionUID = 1L;
	private final String id;
	private final String version;
	private final Map digests = new LinkedHashMap();

	public Artifact(String id, Version version) {
		this.id = id;
		this.version = version.toString();
	}

	public IKey getKey() {
		return this;
	}

	public String getId() {
		return id;
	}

	public Version getVersion() {
		return Version.parseVersion(version);
	}

	public IMutableContentInfo getMutableContentInfo() {
		return this;
	}

	public void putDigest(String algorithm, String value) {
		digests.put(algorithm, value);
	}

	public String[] getAvailableMessageDigestAlgorithms() {
		return (String[]) digests.keySet().toArray(new String[digests.size()]);
	}

	public void removeDigest(String algorithm) {
		digests.remove(algorithm);
	}

	public boolean equals(Object o) {
		return o instanceof Artifact && id.equals(((Artifact) o).id) && version.equals(((Artifact) o).version);
	}

	public int hashCode() {
		return id.hashCode();
	}
}
