/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IShareableEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

/**
 * Repositories opened together; listings run over all of them in the order they were added.
 */
public class RepositoryGroup implements IRepositoryGroup {
	private static final RepositoryGroup DEFAULT = new RepositoryGroup("default");
	private final String name;
	private final List<IRepository> repositories = new ArrayList<IRepository>();

	public RepositoryGroup(String name) {
		this.name = name;
	}

	public static RepositoryGroup getDefault() {
		return DEFAULT;
	}

	/** The group keeps no file cache; this answers the cache reset callers. */
	public RepositoryGroup getFileCacheManager() {
		return this;
	}

	public void reset() {
	}

	public String getName() {
		return name;
	}

	public IPath getLocation() {
		return null;
	}

	public boolean isOpen() {
		return true;
	}

	public void setOpen(boolean open) {
	}

	static String path(String repInfo) {
		for (String part : repInfo.split(",")) {
			if (part.startsWith("Path=")) {
				return part.substring("Path=".length());
			}
		}
		return repInfo;
	}

	public IRepository addExistingRepository(String repInfo, boolean open) throws Exception {
		File dir = new File(path(repInfo));
		if (!dir.isDirectory()) {
			throw new Exception("Repository not found: " + dir);
		}
		IRepository repo = new StandardRepository(dir);
		addExistingRepository(repo, open);
		return repo;
	}

	public void addExistingRepository(IRepository repo, boolean open) {
		repo.setOpen(open);
		repositories.add(repo);
	}

	public IRepository findRepository(String repInfo) {
		IPath location = new StandardRepository(new File(path(repInfo))).getLocation();
		for (IRepository repo : repositories) {
			if (location.equals(repo.getLocation())) {
				return repo;
			}
		}
		return null;
	}

	public void removeRepository(IRepository repository) {
		repositories.remove(repository);
	}

	public void removeAllRepositories() {
		repositories.clear();
	}

	public List getAllContentElements(IProgressMonitor monitor) {
		List rc = new ArrayList();
		for (IRepository repo : repositories) {
			rc.addAll(repo.getAllContentElements(monitor));
		}
		return rc;
	}

	public List getAllOfferings(IProgressMonitor monitor) {
		List rc = new ArrayList();
		for (IRepository repo : repositories) {
			rc.addAll(repo.getAllOfferings(monitor));
		}
		return rc;
	}

	public List getAllFixes(IProgressMonitor monitor) {
		List rc = new ArrayList();
		for (IRepository repo : repositories) {
			rc.addAll(repo.getAllFixes(monitor));
		}
		return rc;
	}

	public List getAllShareableEntities(IProgressMonitor monitor) {
		List rc = new ArrayList();
		for (IRepository repo : repositories) {
			rc.addAll(repo.getAllShareableEntities(monitor));
		}
		return rc;
	}

	public IShareableEntity findShareableEntity(IIdentity id, Version version, IProgressMonitor monitor) {
		for (IRepository repo : repositories) {
			IShareableEntity se = repo.findShareableEntity(id, version, monitor);
			if (se != null) {
				return se;
			}
		}
		return null;
	}

	public void addContent(IContent content) throws Exception {
		repositories.get(0).addContent(content);
	}

	public void deleteContent(IContent content) throws Exception {
		content.getRepository().deleteContent(content);
	}

	public void refresh() {
	}
}
