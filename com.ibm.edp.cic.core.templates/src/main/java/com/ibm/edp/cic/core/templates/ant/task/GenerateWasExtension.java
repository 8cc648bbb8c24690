/*
 * An Ant task that builds a template context and runs it through AntTemplateProcessor. The context
 * starts from a property file, or from the project's properties when no file is given. The task
 * then adds the template location and the two directory paths. Any processor failure is rethrown
 * as a BuildException.
 */
package com.ibm.edp.cic.core.templates.ant.task;

import com.ibm.edp.cic.core.templates.ITemplateContext;
import com.ibm.edp.cic.core.templates.ITemplateProcessor;
import com.ibm.edp.cic.core.templates.PropertyTemplateContext;
import com.ibm.edp.cic.core.templates.ant.AntTemplateProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GenerateWasExtension extends Task {

	private File cipdir = null;
	private File destrepositorydir = null;
	private File propertyfile = null;
	
	public void execute() throws BuildException {
		
		log("zz1");
		
		// Setup Context
		Map map = null;
		
		// A named but missing property file fails the build instead of falling back to project
		// properties.
		if ( propertyfile != null && !propertyfile.exists() ) {
			throw new BuildException(
					"Specified property file does not exist. "
						+ propertyfile.getAbsolutePath());
		}
		
		if ( propertyfile != null && propertyfile.exists() ) {
			try {
				Properties p = new Properties();
				FileInputStream fis = new FileInputStream(propertyfile);
				try {
					p.load(fis);
				} finally {
					fis.close();
				}
				map = p;
			} catch ( Throwable e ) {
				throw new BuildException(
						"Cannot load specified property file. "
							+ propertyfile.getAbsolutePath());
			}
		}
		
		if ( map == null ) {
			map = this.getProject().getProperties();
		}
		
		ITemplateContext ctx = new PropertyTemplateContext();
		ctx.setMap(map);
		
		// These are set after setMap, so they replace any same-named keys from the file or the
		// project.
		ctx.setProperty(ITemplateContext.TEMPLATE_URI, "templates/was.test.env.extension.xml");
		// The cipdir and destrepositorydir attributes must be set, or these calls throw
		// NullPointerException.
		ctx.setProperty("package.cip.location", cipdir.getAbsolutePath());
		ctx.setProperty("package.output.location", destrepositorydir.getAbsolutePath());
		
		// end context setup
		
		ITemplateProcessor tp = new AntTemplateProcessor();
		tp.setTemplateContext(ctx);
		
		try {
			tp.processTemplates();
		} catch ( Exception e ) {
			throw new BuildException(e.getMessage(), e);
		}
		
	}

	/**
	 * A null value leaves the field unchanged.
	 */
	public void setCipdir(String cipdir) {
		if ( cipdir != null ) this.cipdir = new File(cipdir);
	}


	public void setPropertyfile(String propertyfile) {
		if ( propertyfile != null ) { 
			this.propertyfile = new File(propertyfile);
		}
	}
	
	public void setDestrepositorydir(String destrepositorydir) {
		if ( destrepositorydir != null ) this.destrepositorydir = new File(destrepositorydir); 
	}
}
