/*
 * Base for Ant tasks that build one offering into a destination repository. doExecute logs the
 * settings and gathers the source repositories into a fresh repository group. It then hands the
 * first offering's identity and version, the group and the destination repository to the
 * subclass's create, and logs the strings create returns. The group is reset however the run ends,
 * and any failure surfaces as a BuildException.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.ant.jar.OfferingId;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.edp.cic.core.helper.CicHelper;
import com.ibm.edp.cic.core.helper.Util;

import java.util.List;

import org.apache.tools.ant.BuildException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.osgi.framework.Version;

public abstract class AbstarctCicOfferingBuilder extends AbstractCicTaskWrapper {
   
	protected void doExecute() throws BuildException {
		if(getDestMetadataDir() == null) {
			log("destMetadataDir:null");
		} else {
			log("destMetadataDir:"+getDestMetadataDir().toString());
		}	
		dumpSrcRepositories();
		dumpIds("Offerings", getOfferings());
	    createRepositoryGroup("CicOfferingBuilder");
		try {
			openSourceRepositories();
	         
			// Only the first offering element counts; any later ones are ignored.
			OfferingId offering = getFirstOffering();
					
			if(offering != null) {
				IIdentity offeringId = CicHelper.getIdentity(offering.getId());
				Version offeringVersion = offering.getVersion();
	            
				// The destination repository comes from the absolute metadata directory path,
				// while the group of opened sources is passed to create as its source repository.
				IRepository targetRepo = Util.obtainRepository(this.getDestMetadataDir().getAbsolutePath());
				List result = create(offeringId, offeringVersion, getRepositoryGroup(), targetRepo, new NullProgressMonitor());
				print(result);
			} else {
				log("offeringId element was not specified");
			}
		} catch(Exception e) {
		    throw new BuildException(e);
		} finally {
			resetRepositoryGroup();
		}		
	}
	
	protected abstract List create(IIdentity offeringId, Version offeringVersion, IRepository srcRepo, IRepository targetRepo, IProgressMonitor monitor) throws Exception;

}
