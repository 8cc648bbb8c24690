/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IShareableEntity;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

/**
 * A repository of installer metadata.
 */
public interface IRepository {
	String getName();
	IPath getLocation();
	List getAllContentElements(IProgressMonitor monitor);
	List getAllOfferings(IProgressMonitor monitor);
	List getAllFixes(IProgressMonitor monitor);
	List getAllShareableEntities(IProgressMonitor monitor);
	IShareableEntity findShareableEntity(IIdentity id, Version version, IProgressMonitor monitor);
	void addContent(IContent content) throws Exception;
	void deleteContent(IContent content) throws Exception;
	void refresh();
	boolean isOpen();
	void setOpen(boolean open);
}
