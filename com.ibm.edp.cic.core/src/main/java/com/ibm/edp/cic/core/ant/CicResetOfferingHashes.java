/*
 * Ant step that strips message digests from the artifacts of an offering's shareable entities,
 * letting the helper do the work and logging how many it found; the inherited commit flag decides
 * whether changed entities are written back.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.edp.cic.core.helper.CicHelper;

import java.util.List;

import org.apache.tools.ant.Project;
import org.eclipse.core.runtime.IProgressMonitor;

public class CicResetOfferingHashes extends AbstractCicTransformOfferingMetadata {

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.edp.cic.core.ant.AbstractCicTransformOfferingMetadata#transform(com.ibm.cic.common.core.model.IOffering, com.ibm.cic.common.core.repository.IRepository, org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected List transform(IOffering offering, IRepository repo,
			IProgressMonitor monitor) throws Exception {
		List rc = CicHelper.resetBuildOfferingCheckSums(offering, getCommit(), monitor);
		// The count is one per removed digest, so an artifact with two algorithms adds two.
		log("Total " + rc.size() + " hashes have been detected" + (getCommit()?" and fixed":""), Project.MSG_INFO);
		return rc;
		
	}
	
}
