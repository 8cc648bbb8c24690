/*
 * Ant task that points each selected fix at a base offering and rewrites the fix in the
 * destination repository.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.repository.IRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class CicChangeFixBase extends AbstractCicTransformFixMetadata {
	protected List transform(IFix fix, IRepository targetRepo, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList();
		// The offering named by the fix is looked up with unspecified version and tolerance; if
		// none is found, every offering in the source group becomes a candidate.
		IOffering baseOffering = getUnspecifiedUtils().findOffering(fix.getOfferingId(), versionUnspecified, toleranceUnspecified, monitor);
		
		List list = null;
		if(baseOffering == null) {
			list = this.getRepositoryGroup().getAllOfferings(monitor);
		} else {
			list = new ArrayList();
			list.add(baseOffering);
		}
		// only the last Offering is used
		for(Iterator iter=list.iterator(); iter.hasNext();) {
			IOffering offer = (IOffering) iter.next();
			if(iter.hasNext())
				continue;
			fix.setOffering(offer);
			fix.setOfferingVersion(offer.getVersion());
			rc.add("SET baseOffering to "+offer.getIdentity() + ", " + offer.getVersion());
			// Deleting, refreshing and adding again stores the changed fix; with no candidates,
			// the fix is left untouched and nothing is logged.
			targetRepo.deleteContent(fix);
			targetRepo.refresh();
			targetRepo.addContent(fix);
		}
		return rc;
	}

}
