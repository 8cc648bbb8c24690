/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.Version;

public class Offering extends Content implements IOffering {
	private static final long serialVersionUID = 1L;
	private IAssembly assembly;
	private IIdentity assemblyId;
	private String assemblyVersion;
	private final FeatureGroup featureGroup;
	private final List installableUnits = new ArrayList();

	public Offering(IIdentity identity, Version version) {
		super(identity, version);
		featureGroup = new FeatureGroup(identity, null);
	}

	public String getKind() {
		return "offerings";
	}

	public IAssembly getAssembly() {
		return assembly;
	}

	public void setAssembly(IAssembly assembly) {
		this.assembly = assembly;
	}

	public IIdentity getAssemblyId() {
		return assemblyId;
	}

	public void setAssemblyId(IIdentity id) {
		this.assemblyId = id;
	}

	public void setAssemblyVersion(Version version) {
		this.assemblyVersion = version.toString();
	}

	public IFeatureGroup getFeatureGroup() {
		return featureGroup;
	}

	public List getInstallableUnits() {
		return installableUnits;
	}
}
