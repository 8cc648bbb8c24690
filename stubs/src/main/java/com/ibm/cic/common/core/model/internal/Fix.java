/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;

import org.osgi.framework.Version;

/**
 * A fix of an offering: it names the offering it applies to and carries its own assembly.
 */
public class Fix extends Content implements IFix {
	private static final long serialVersionUID = 1L;
	private IAssembly assembly;
	private IIdentity offeringId;
	private String offeringVersion;

	public Fix(IIdentity identity, Version version, IIdentity offeringId, IAssembly assembly) {
		super(identity, version);
		this.offeringId = offeringId;
		this.assembly = assembly;
	}

	public String getKind() {
		return "fixes";
	}

	public IAssembly getAssembly() {
		return assembly;
	}

	public IIdentity getOfferingId() {
		return offeringId;
	}

	public Version getOfferingVersion() {
		return offeringVersion == null ? null : Version.parseVersion(offeringVersion);
	}

	public void setOffering(IOffering offering) {
		this.offeringId = offering.getIdentity();
	}

	public void setOfferingVersion(Version version) {
		this.offeringVersion = version.toString();
	}
}
