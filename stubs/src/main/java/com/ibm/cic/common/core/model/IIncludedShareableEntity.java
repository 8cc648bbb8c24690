/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import java.util.List;

import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Version;

/**
 * An assembly child that includes a shareable entity by identity, version and tolerance.
 */
public interface IIncludedShareableEntity {
	IIdentity getIdentity();
	Version getVersion();
	void setVersion(Version version);
	VersionRange getTolerance();
	void setTolerance(VersionRange tolerance);
	IShareableEntity getShareableEntity();
	void setShareableEntity(IShareableEntity se);
	List getIncludedShareableEntitySelectors();
	void addIncludedSelector(IncludedShareableEntitySelector selector);
}
