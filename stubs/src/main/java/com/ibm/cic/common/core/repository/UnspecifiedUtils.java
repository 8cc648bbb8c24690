/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.IShareableEntity;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Version;

/**
 * Finds elements of a group by identity, where an unspecified version takes the newest one that
 * the tolerance allows.
 */
public class UnspecifiedUtils {
	public static final Version versionUnspecified = new Version(0, 0, 0, "unspecified");
	public static final VersionRange toleranceUnspecified = new VersionRange("0.0.0");
	private final IRepositoryGroup group;

	public UnspecifiedUtils(IRepositoryGroup group) {
		this.group = group;
	}

	private static IContent find(List contents, IIdentity id, Version version, VersionRange tolerance) {
		IContent rc = null;
		for (Object o : contents) {
			IContent c = (IContent) o;
			boolean match = c.getIdentity().equals(id) && (versionUnspecified.equals(version) || c.getVersion().equals(version))
					&& tolerance.isIncluded(c.getVersion());
			if (match && (rc == null || c.getVersion().compareTo(rc.getVersion()) > 0)) {
				rc = c;
			}
		}
		return rc;
	}

	public IOffering findOffering(IIdentity id, Version version, VersionRange tolerance, IProgressMonitor monitor) {
		return (IOffering) find(group.getAllOfferings(monitor), id, version, tolerance);
	}

	public IFix findFix(IIdentity id, Version version, VersionRange tolerance, IProgressMonitor monitor) {
		return (IFix) find(group.getAllFixes(monitor), id, version, tolerance);
	}

	public IShareableEntity findShareableEntity(IIdentity id, Version version, VersionRange tolerance, IProgressMonitor monitor) {
		return (IShareableEntity) find(group.getAllShareableEntities(monitor), id, version, tolerance);
	}
}
