/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.ant.jar;

import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Version;

/**
 * Nested Ant element naming an offering by id, and optionally version and tolerance.
 */
public class OfferingId {
	private String id;
	private Version version;
	private VersionRange tolerance;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = Version.parseVersion(version);
	}

	public VersionRange getTolerance() {
		return tolerance;
	}

	public void setTolerance(String tolerance) {
		this.tolerance = new VersionRange(tolerance);
	}

	public String toString() {
		return id + ", " + version;
	}
}
