/*
 * Ant task that prunes the shareable entity includes of each selected fix's assembly and stores
 * the fix again. checkAssembly decides for each include whether to drop it or keep a reduced form,
 * recording a message each time. transform then deletes, refreshes and re-adds the fix, so the
 * destination holds the pruned version.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IShareableEntity;
import com.ibm.cic.common.core.repository.IRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.service.resolver.VersionRange;

public class CicReduceFix extends AbstractCicTransformFixMetadata {
	protected List transform(IFix fix, IRepository targetRepo, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList();
		
		IAssembly assembly = fix.getAssembly();
		
		// A fix without an assembly fails the run.
		if(assembly == null)
			throw new Exception("Cannot locate assembly for [" +fix.getIdentity().getId()+"]");

		checkAssembly(assembly, rc, monitor);
		
		targetRepo.deleteContent(fix);
		targetRepo.refresh();
		targetRepo.addContent(fix);
		
		return rc;
	}
	
	/**
	 * Includes whose entity is null, or whose entity cannot be found by a lookup with unspecified
	 * version and tolerance, are removed from the children through the iterator. Found ones are
	 * kept and reduced with their selectors retained, even when their tolerance excludes the found
	 * version, which only adds a warning. Other child types are left in place with a TBD note.
	 */
	protected void checkAssembly(IAssembly assembly, List list, IProgressMonitor monitor) {
		
	     Iterator iter = assembly.getChildren().iterator();
	     while(iter.hasNext()) {
	    	 Object content = iter.next();
	    	 if(content instanceof IIncludedShareableEntity) {
	    		 IIncludedShareableEntity ise = (IIncludedShareableEntity) content;
	        	 IShareableEntity se = ise.getShareableEntity();
	        	 VersionRange tolerance = ise.getTolerance();
	        	 if(se != null) {
         	 		IShareableEntity availSE = getUnspecifiedUtils().findShareableEntity(ise.getIdentity(), versionUnspecified, toleranceUnspecified, monitor);
    	         	if(availSE == null) {
    	         		list.add("SE " + ise.getIdentity() + " is not available, so removing");
    	         		iter.remove();
    	         	} else {
    		         	if(!tolerance.isIncluded(availSE.getVersion())) {
    		         		list.add("[WARNING] SE " + ise.getIdentity() + " tolerance " + tolerance + " does not tolerate version " + availSE.getVersion() + ", so removing");
    		         	}
    		         	// keep the include se
    		         	list.add("SE " + ise.getIdentity() + " is available, keeping");
    		         	reduceIncludedSE(ise, false);
    	         	}
	        	 } else {
	        		 // remove if null
	        		 list.add("SE " + ise.getIdentity() + " is null, so removing");
	        		 iter.remove();
	        	 }
	         } else {
	        	 list.add("TBD: " + content.getClass().getName());
	         }
	     }
	}
}
