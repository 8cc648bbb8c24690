/*
 * Ant task that turns each selected fix into a template file. Every include in the fix's assembly
 * is reduced with its selectors removed, and the fix and assembly are set to version
 * 7.0.0.qualifier. The fix is then deleted from the destination repository and not added back, and
 * the reduced fix is written as a .fix file beside its old location.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.internal.CICWriter;
import com.ibm.cic.common.core.repository.IRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

public class CicReduceFixToTemplate extends AbstractCicTransformFixMetadata {
	protected List transform(IFix fix, IRepository targetRepo, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList();
		
		IAssembly assembly = fix.getAssembly();

		if(assembly == null)
			throw new Exception("Cannot locate assembly for [" +fix.getIdentity().getId()+"]");
		
		assertAssembly(assembly, rc, monitor);
		
		fix.setVersion(new Version("7.0.0.qualifier"));
		assembly.setVersion(new Version("7.0.0.qualifier"));
		
		targetRepo.deleteContent(fix);
		targetRepo.refresh();
		
	    File repositoryFile = fix.getRepository().getLocation().toFile();
	    // The file goes in the fix's old directory under the repository root: with root R and fix
	    // location fixes/x/a.xml, the result is R/fixes/x/<id>.fix.
	    File fixesFile = new File(repositoryFile, fix.getLocation().toFile().getParent());
	    File templateFile = new File(fixesFile, fix.getIdentity().getId()+ ".fix");
	    
	    writeFixTemplate(fix, templateFile, true);
		
		return rc;
	}
	
	private void writeFixTemplate(IFix fixTemplate, File file, boolean relaxedValidation) throws IOException
	{
	    CICWriter w = new CICWriter();
	    // transform always passes true, so mode 4 is always set.
	    if (relaxedValidation)
	      w.setMode(4);
	    w.writeFix(fixTemplate, file);
	}

	
	protected void assertAssembly(IAssembly assembly, List list, IProgressMonitor monitor) {
		
	     Iterator iter = assembly.getChildren().iterator();
	     while(iter.hasNext()) {
	    	 Object content = iter.next();
	    	 if(content instanceof IIncludedShareableEntity) {
	    		 IIncludedShareableEntity ise = (IIncludedShareableEntity) content;
	    		 reduceIncludedSE(ise, true);
	         } else {
	        	 list.add("TBD: " + content.getClass().getName());
	         }
	     }
	}

}
