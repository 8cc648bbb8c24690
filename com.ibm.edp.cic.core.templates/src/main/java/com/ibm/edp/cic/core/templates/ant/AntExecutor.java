package com.ibm.edp.cic.core.templates.ant;

import com.ibm.edp.cic.core.EdpCicCorePlugin;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.eclipse.ant.core.AntRunner;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * 
 * This class is responsible for actually running the Ant 
 * build script. 
 * 
 *
 */
public class AntExecutor {

	public AntExecutor() {
	
	}
	
	/**
	 * 
	 * Runs Ant build script in pure Java mode (i.e; not including the Eclipse
	 * supporting JARs only g/wrap the Ant libs). This mode can be used outside
	 * Eclipse OSGi/RCP container.
	 * 
	 * @param url Ant build script resource location.
	 * @param props Ant properties to override any put into the build script.
	 * @throws Exception
	 * 
	 */
	public void executePure(URL url, Map props) throws Exception {
		
		// The URL must use the file scheme; File(URI) throws IllegalArgumentException for any
		// other scheme, such as jar.
		URI fileUri = new URI(url.toString());
		File buildFile = new File(fileUri);
		
		Project project = new Project();
		// User properties are set before parsing, so assignments in the script cannot override
		// them.
		project.setUserProperty("ant.file", buildFile.getAbsolutePath());
		
		if (props != null) {
			Iterator iter = props.keySet().iterator();
			while (iter.hasNext()) {
				// Keys must be Strings; values are turned into text, and a null value becomes
				// "null".
				String pkey = (String)iter.next();
				String sval = String.valueOf(props.get(pkey));
				project.setUserProperty(pkey,sval);
			}
		}
		
		 project.setSystemProperties();
		 // init loads the default tasks and types, so it must come before parse.
		 project.init();

         // Set up our logging
         AntConsoleLogger logger = new AntConsoleLogger();
         project.addBuildListener(logger);
		
         ProjectHelper helper = ProjectHelper.getProjectHelper();
         project.addReference("ant.projectHelper", helper);
		 helper.parse(project, buildFile);
		 
		 // Only the default target runs.
		 project.executeTarget(project.getDefaultTarget());
		 
	}
	
	/**
	 * 
	 * Runs Ant build script in Eclipse mode. Uses Ant supporting Eclipse JARs to
	 * run build script. 
	 * 
	 * @param url Ant build script resource location.
	 * @param props Ant properties to override any put into the build script.
	 * @throws Exception
	 * 
	 */
	public void executeEclipse(URL url, Map props) throws Exception {
		
		File buildFile = null;
		// A null props or a URL that does not map to a file fails inside this try and is reported
		// as a CoreException. The base.template.dir entry is written into the caller's map.
		try {
			URI fileUri = new URI(url.toString());
			buildFile = new File(fileUri);
			
			// Extra set parameter to whatever the location of the Ant script it. Allows
			// the Ant script to use a generically point ${base.template.dir} relative 
			// location to its attached resources.
			props.put("base.template.dir",buildFile.getParentFile().getAbsolutePath());
			
		} catch (Throwable t) {
			// Every failure in the try above is reported with an ERROR severity and a CANCEL code.
			IStatus status = new Status(
					IStatus.ERROR,
					EdpCicCorePlugin.getPluginId(),
					IStatus.CANCEL,
					"Cannot obtain reference to ant build file: " + url.toString(),
					t);
			throw new CoreException(status);			
		}
		
		// A NullProgressMonitor gives no progress reporting and no cancellation.
		IProgressMonitor monitor = new NullProgressMonitor();
		
		AntRunner runner = new AntRunner();
		runner.setBuildFileLocation(buildFile.getAbsolutePath());
		// The whole props map goes to Ant, including template.uri and base.template.dir.
		runner.addUserProperties(props);
		runner.addBuildLogger("org.apache.tools.ant.DefaultLogger");
		runner.run(monitor); 
		
	}
	
}
