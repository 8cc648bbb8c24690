/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IOffering;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

public class RepositoryUtils {

	/**
	 * Attaches to each include of the offering assembly the shareable entity that the offering
	 * repository holds for it.
	 */
	public static void resolve(IOffering offering, IProgressMonitor monitor) {
		if (offering.getAssembly() == null) {
			return;
		}
		for (Iterator it = offering.getAssembly().getChildren().iterator(); it.hasNext();) {
			Object child = it.next();
			if (child instanceof IIncludedShareableEntity) {
				IIncludedShareableEntity ise = (IIncludedShareableEntity) child;
				if (ise.getShareableEntity() == null) {
					ise.setShareableEntity(offering.getRepository().findShareableEntity(ise.getIdentity(), ise.getVersion(), monitor));
				}
			}
		}
	}

	public static IContentRepository getContentRepository(IContent content) {
		return (IContentRepository) content.getRepository();
	}

	public static String createRepInfoForExistingRepository(IRepositoryGroup group, String location) {
		return "Name=" + location + ",Path=" + location;
	}

	public static IRepository openExistingRepository(IRepositoryGroup group, String repInfo, IProgressMonitor monitor) throws Exception {
		return group.addExistingRepository(repInfo, true);
	}
}
