/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import com.ibm.cic.common.core.repository.IRepository;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Version;

/**
 * An element of installer metadata: its identity, version, information, properties and children.
 */
public interface IContent {
	IIdentity getIdentity();
	Version getVersion();
	void setVersion(Version version);
	String getName();
	Information getInformation();
	void setInformation(Information information);
	Map getProperties();
	Set getPropertyNames();
	String getProperty(String name);
	List getChildren();
	void addChild(Object child);
	IRepository getRepository();
	void setRepository(IRepository repository);
	/** Location of the element file, relative to its repository. */
	IPath getLocation();
}
