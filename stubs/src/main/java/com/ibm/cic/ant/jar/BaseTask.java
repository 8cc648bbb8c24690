/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.ant.jar;

import com.ibm.cic.common.core.repository.RepositoryGroup;
import com.ibm.cic.common.core.repository.UnspecifiedUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Base of the installer Ant tasks: the source repositories and the group they are opened into.
 */
public abstract class BaseTask extends Task {
	protected Vector srcRepositories;
	private RepositoryGroup repositoryGroup;

	public void addSrcRepository(Object repository) {
		if (srcRepositories == null) {
			srcRepositories = new Vector();
		}
		srcRepositories.add(repository);
	}

	public void execute() throws BuildException {
		doExecute();
	}

	protected abstract void doExecute() throws BuildException;

	protected void createRepositoryGroup(String name) {
		repositoryGroup = new RepositoryGroup(name);
	}

	public RepositoryGroup getRepositoryGroup() {
		return repositoryGroup;
	}

	protected void resetRepositoryGroup() {
		if (repositoryGroup != null) {
			repositoryGroup.removeAllRepositories();
		}
	}

	protected UnspecifiedUtils getUnspecifiedUtils() {
		return new UnspecifiedUtils(repositoryGroup);
	}

	protected void dumpSrcRepositories() {
		if (srcRepositories != null) {
			for (Iterator it = srcRepositories.iterator(); it.hasNext();) {
				log("srcRepository:" + it.next());
			}
		}
	}

	protected void dumpIds(String title, List ids) {
		log(title + ":" + ids);
	}
}
