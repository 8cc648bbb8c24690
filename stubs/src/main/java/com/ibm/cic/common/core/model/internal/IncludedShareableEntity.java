/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IShareableEntity;
import com.ibm.cic.common.core.model.IncludedShareableEntitySelector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Version;

public class IncludedShareableEntity implements IIncludedShareableEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private final IIdentity identity;
	private String version;
	private String tolerance;
	private IShareableEntity se;
	private final List selectors = new ArrayList();

	public IncludedShareableEntity(IShareableEntity se) {
		this.identity = se.getIdentity();
		this.se = se;
		setVersion(se.getVersion());
		setTolerance(new VersionRange(se.getVersion(), true, se.getVersion(), true));
	}

	public IIdentity getIdentity() {
		return identity;
	}

	public Version getVersion() {
		return version == null ? null : Version.parseVersion(version);
	}

	public void setVersion(Version version) {
		this.version = version == null ? null : version.toString();
	}

	public VersionRange getTolerance() {
		return tolerance == null ? null : new VersionRange(tolerance);
	}

	public void setTolerance(VersionRange tolerance) {
		this.tolerance = tolerance == null ? null : tolerance.toString();
	}

	public IShareableEntity getShareableEntity() {
		return se;
	}

	public void setShareableEntity(IShareableEntity se) {
		this.se = se;
	}

	public List getIncludedShareableEntitySelectors() {
		return selectors;
	}

	public void addIncludedSelector(IncludedShareableEntitySelector selector) {
		selectors.add(selector);
	}

	public String toString() {
		return identity + ", " + version;
	}
}
