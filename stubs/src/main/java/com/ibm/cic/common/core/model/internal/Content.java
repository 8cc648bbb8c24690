/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.Information;
import com.ibm.cic.common.core.repository.IRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Version;

/**
 * Base of the metadata elements: kept in memory and stored by StandardRepository as one file each
 * under the folder its kind names.
 */
public abstract class Content implements IContent, Serializable {
	private static final long serialVersionUID = 1L;
	private final IIdentity identity;
	private String version;
	private Information information;
	private final Map properties = new LinkedHashMap();
	private final List children = new ArrayList();
	private transient IRepository repository;
	/** Where the element is stored, fixed once it is in a repository even if its version changes. */
	private transient String location;

	protected Content(IIdentity identity, Version version) {
		this.identity = identity;
		setVersion(version);
	}

	/** The folder of the repository that holds elements of this kind. */
	public abstract String getKind();

	public IIdentity getIdentity() {
		return identity;
	}

	public Version getVersion() {
		return version == null ? null : Version.parseVersion(version);
	}

	public void setVersion(Version version) {
		this.version = version == null ? null : version.toString();
	}

	public String getName() {
		return information == null ? identity.getId() : information.getName();
	}

	public Information getInformation() {
		return information;
	}

	public void setInformation(Information information) {
		this.information = information;
	}

	public Map getProperties() {
		return properties;
	}

	public Set getPropertyNames() {
		return properties.keySet();
	}

	public String getProperty(String name) {
		return (String) properties.get(name);
	}

	public List getChildren() {
		return children;
	}

	public void addChild(Object child) {
		children.add(child);
	}

	public IRepository getRepository() {
		return repository;
	}

	public void setRepository(IRepository repository) {
		this.repository = repository;
		location = getLocation().toString();
	}

	public IPath getLocation() {
		return location != null ? new Path(location) : new Path(getKind()).append(identity.getId() + "_" + version + ".dat");
	}

	public String toString() {
		return identity + ", " + version;
	}
}
