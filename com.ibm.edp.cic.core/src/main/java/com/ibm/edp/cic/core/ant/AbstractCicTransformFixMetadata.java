/*
 * Base for Ant tasks that rewrite fix metadata in the destination repository. doExecute opens the
 * source repositories into a fresh group. It then passes either every fix in the destination or
 * the one fix named by the first fix element to the subclass's transform, logging each fix and the
 * strings transform returns. reduceIncludedSE is a helper that subclasses use to strip an included
 * shareable entity down to its identity.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.ant.jar.FixId;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.edp.cic.core.helper.CicHelper;
import com.ibm.edp.cic.core.helper.Util;

import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Version;

public abstract class AbstractCicTransformFixMetadata extends AbstractCicTaskWrapper {
	/**
	 * Set through the task's commit attribute and false unless that attribute is given.
	 */
	private boolean commit = false;
	   
	public void setCommit(boolean b) {
		this.commit = b;
	}
	
	public boolean getCommit() {
		return this.commit;
	}

	protected void doExecute() throws BuildException {
		if(getDestMetadataDir() == null) {
			log("destMetadataDir:null");
		} else {
			log("destMetadataDir:"+getDestMetadataDir().toString());
		}	
		dumpIds("Fixes", getFixes());
	    createRepositoryGroup("CicTransformFixMetadata");
		try {
			openSourceRepositories();
	         
			IProgressMonitor monitor = new NullProgressMonitor();
		   	IRepository targetRepo = Util.obtainRepository(this.getDestMetadataDir().getAbsolutePath());
			
			FixId fixid = getFirstFix();
					
			// Without a fix element every fix in the destination repository is transformed; an
			// empty repository leads to no work.
			if(fixid == null) {
				List fixes = targetRepo.getAllFixes(monitor);
				Iterator iter = fixes.iterator();		        
				while(iter.hasNext()) {
					IFix fix = (IFix)iter.next();
					log("Fix: ["+fix.getIdentity().getId()+", "+fix.getVersion()+"]");
					List logs = this.transform(fix, targetRepo, monitor);
					print(logs);
				}
			} else {
				IIdentity fixId = CicHelper.getIdentity(fixid.getId());
				Version fixVersion = fixid.getVersion();
				// A missing version or tolerance falls back to the unspecified defaults before the
				// lookup.
				if(fixVersion == null)
					fixVersion = versionUnspecified;
				VersionRange fixTolerance = fixid.getTolerance();
				if(fixTolerance == null)
					fixTolerance = toleranceUnspecified;
				IFix fix = getUnspecifiedUtils(targetRepo).findFix(fixId, fixVersion, fixTolerance, monitor);
				// Like any other failure, this BuildException is caught below, printed and wrapped
				// in another BuildException.
				if(fix == null)
					throw new BuildException("Cannot locate fix: [" + fixid.getId()+", "+fixVersion + "]");
				
				log("Fix: ["+fix.getIdentity().getId()+", "+fix.getVersion()+"]");
				
				List logs = this.transform(fix, targetRepo, monitor);
				print(logs);
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		    throw new BuildException(e);
		} finally {
			resetRepositoryGroup();
		}		
	}
	/**
	 * Sets version and tolerance to the unspecified values and detaches the referenced entity,
	 * keeping only the include's identity; when removeSelectors is true, every selector is also
	 * removed through its iterator.
	 */
	protected void reduceIncludedSE(IIncludedShareableEntity ise, boolean removeSelectors) {
		// unspecified version
		ise.setVersion(versionUnspecified);
		// unspecified tolerance
		ise.setTolerance(toleranceUnspecified);
		// set null shareableEntity
		ise.setShareableEntity(null);
		if(removeSelectors) {
			Iterator sit = ise.getIncludedShareableEntitySelectors().iterator();
			while(sit.hasNext()) {
				sit.next();
				sit.remove();
			}
		}
	}

	protected abstract List transform(IFix fix, IRepository targetRepo, IProgressMonitor monitor) throws Exception;
	
}
