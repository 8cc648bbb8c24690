/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.repository;

/**
 * A group of repositories that reads as one.
 */
public interface IRepositoryGroup extends IRepository {
	/**
	 * Opens the repository that a "Name=...,Path=..." info names and adds it to the group.
	 */
	IRepository addExistingRepository(String repInfo, boolean open) throws Exception;
	IRepository findRepository(String repInfo);
	void removeRepository(IRepository repository);
}
