/*
 * Base for Ant tasks that rewrite offering metadata in the destination repository, following the
 * same flow as the fix variant. Sources are opened into a fresh group, and then every offering in
 * the destination, or the one named by the first offering element, goes to the subclass's
 * transform, whose strings are logged. The group is reset however the run ends.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.ant.jar.OfferingId;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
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

public abstract class AbstractCicTransformOfferingMetadata extends AbstractCicTaskWrapper {
	/**
	 * Hides the inherited unspecified version, so in this class and its subclasses the default is
	 * 0.0.0, while the tolerance default is still inherited.
	 */
	public static final Version versionUnspecified = new Version(0,0,0);
	/**
	 * Read by subclasses through getCommit; false unless the task's commit attribute sets it.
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
		dumpIds("Offerings", getOfferings());
	    createRepositoryGroup("CicTransformOfferingMetadata");
		try {
			openSourceRepositories();
	         
			IProgressMonitor monitor = new NullProgressMonitor();
		   	IRepository targetRepo = Util.obtainRepository(this.getDestMetadataDir().getAbsolutePath());
			
			OfferingId offering = getFirstOffering();
					
			// With no offering element, all offerings in the destination are transformed one after
			// another.
			if(offering == null) {
				List offerings = targetRepo.getAllOfferings(monitor);
				Iterator iter = offerings.iterator();		        
				while(iter.hasNext()) {
					IOffering offer = (IOffering)iter.next();
					log("Offering: ["+offer.getIdentity().getId()+", "+offer.getVersion()+"]");
					List logs = this.transform(offer, targetRepo, monitor);
					print(logs);
				}
			} else {
				IIdentity offeringId = CicHelper.getIdentity(offering.getId());
				Version offeringVersion = offering.getVersion();
				// A missing version becomes 0.0.0 and a missing tolerance takes the inherited
				// default; an offering that still cannot be found ends the task with a
				// BuildException.
				if(offeringVersion == null)
					offeringVersion = versionUnspecified;
				VersionRange offeringTolerance = offering.getTolerance();
				if(offeringTolerance == null)
					offeringTolerance = toleranceUnspecified;
				IOffering offer = getUnspecifiedUtils(targetRepo).findOffering(offeringId, offeringVersion, offeringTolerance, monitor);
				if(offer == null)
					throw new BuildException("Cannot locate offering: [" + offering.getId()+", "+offeringVersion + "]");
				
				log("Offering: ["+offer.getIdentity().getId()+", "+offer.getVersion()+"]");
				
				List logs = this.transform(offer, targetRepo, monitor);
				print(logs);
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		    throw new BuildException(e);
		} finally {
			resetRepositoryGroup();
		}		
	}

	protected abstract List transform(IOffering offering, IRepository targetRepo, IProgressMonitor monitor) throws Exception;
	
}
