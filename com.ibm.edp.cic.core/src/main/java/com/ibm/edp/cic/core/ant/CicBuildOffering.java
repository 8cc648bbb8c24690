/*
 * Ant task that builds the requested offering by delegating to CicHelper.createBuildOffering with
 * the source group and destination repository; it returns an empty list, so nothing extra is
 * logged.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.edp.cic.core.helper.CicHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

public class CicBuildOffering extends AbstarctCicOfferingBuilder {
	

	protected List create(IIdentity offeringId, Version offeringVersion, IRepository srcRepo, IRepository targetRepo, IProgressMonitor monitor) throws Exception {
		CicHelper.createBuildOffering(srcRepo, targetRepo, offeringId, offeringVersion, monitor);
		
		return new ArrayList();
	}

}
