package com.ibm.edp.cic.core.templates.ant;

import com.ibm.edp.cic.core.EdpCicCorePlugin;
import com.ibm.edp.cic.core.templates.AbstractTemplateProcessor;
import com.ibm.edp.cic.core.templates.ITemplateContext;

import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * <p>
 * 
 * An implementation of the ITemplateProcessor using 
 * Ant as the means to process template files with the 
 * context provided the Ant build script (file).
 * <p>
 *
 */
public class AntTemplateProcessor extends AbstractTemplateProcessor {

	public AntTemplateProcessor() {	
	}
	
	/**
	 * A context must be set before this call. Its TEMPLATE_URI is a path inside the fragment
	 * bundle.
	 */
	public void processTemplates() throws CoreException {
		
		// If the fragment is not installed, bundle is null, and the failure in the try below is
		// reported as a CoreException.
		Bundle bundle = Platform.getBundle(EdpCicCorePlugin.getFragmentId());
		ITemplateContext ctx = getTemplateContext();
		String templateUri = ctx.getProperty(ITemplateContext.TEMPLATE_URI);
		
		try {
			URL buildTemplate = bundle.getEntry(templateUri);
			AntExecutor antExecutor = new AntExecutor();
			// executeEclipse needs a file URL, so the resolved entry must be a file on disk, not
			// inside a jar.
			antExecutor.executeEclipse(FileLocator.resolve(buildTemplate), ctx.getMap());
		} catch ( Throwable t ) {
			// getMessage can be null, which gives the text "AntTemplateProcessor:: null".
			IStatus status = new Status(
					IStatus.ERROR,
					EdpCicCorePlugin.getPluginId(),
					IStatus.CANCEL,
					"AntTemplateProcessor:: " + t.getMessage(),
					t);
			throw new CoreException(status);	
		} 
		
	}
	

}
