/*
 * Ant task that passes each selected offering, the destination repository and the commit flag to
 * CicHelper.exportShearableEntities, and logs the strings that call returns.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.edp.cic.core.helper.CicHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class CicExportShearableEntities extends AbstractCicTransformOfferingMetadata {
	protected List transform(IOffering offering, IRepository targetRepo, IProgressMonitor monitor) throws Exception {
		return CicHelper.exportShearableEntities(offering, targetRepo, this.getCommit(), monitor);
	}

}
