/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IInstallableUnit;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Version;

public class InstallableUnit extends Content implements IInstallableUnit, IInstallableUnit.IAdapterData {
	private static final long serialVersionUID = 1L;
	private final List artifacts = new ArrayList();

	public InstallableUnit(IIdentity identity, Version version) {
		super(identity, version);
	}

	public String getKind() {
		return "units";
	}

	public IAdapterData getAdapterData() {
		return this;
	}

	public List getArtifacts() {
		return artifacts;
	}
}
