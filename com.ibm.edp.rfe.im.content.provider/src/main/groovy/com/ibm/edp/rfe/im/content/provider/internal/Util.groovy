/*
 * Opens, closes and searches repositories through a repository service, sending credential
 * requests to one shared prompter. The static initializer installs that prompter once, when the
 * class loads, and turns off writes to the credential store. openRepository gives the prompter the
 * server config and location before opening, so any login asked for during the open uses them. A
 * failed open resets the shared file cache and returns null.
 */
package com.ibm.edp.rfe.im.content.provider.internal

import com.ibm.edp.rfe.model.ServerConfig
import com.ibm.cic.common.downloads.CredentialPrompter
import com.ibm.cic.common.downloads.CredentialStore
import com.ibm.cic.common.core.repository.RepositoryGroup
import com.ibm.cic.common.core.repository.RepositoryUtils
import org.eclipse.core.runtime.NullProgressMonitor

final class Util {
	
	static {
		//use custom prompter
		CredentialStore.INSTANCE.setNoWrite(true)
		CredentialPrompter.INSTANCE.setPrompter(new ServerConfigCredentialPrompter()) 
	}

    static openRepository( ServerConfig cfg, repositoryService, serverLocation ) {
		def repo = null
		def prompter = CredentialPrompter.INSTANCE.getPrompter()
		// Set before the open, because opening may ask the prompter for credentials.
		prompter.setServerConfig(cfg)
		prompter.setServerLocation(serverLocation)
		try {
			def repInfo = RepositoryUtils.createRepInfoForExistingRepository(repositoryService, serverLocation)
	        repo = RepositoryUtils.openExistingRepository(repositoryService, repInfo, new NullProgressMonitor())
		}
		catch( Exception e) {
			//clear the cached repository data
			resetRepositoryCache()
			System.err.println( e.message )
			repo = null // indicate failure
		}
		
        return repo 
	}
	
	static closeRepository( ServerConfig cfg, repositoryService, serverLocation ) {
		def repInfo = RepositoryUtils.createRepInfoForExistingRepository(repositoryService, serverLocation)
		def repo = repositoryService.findRepository(repInfo)
		// If the service holds no matching repository, nothing is removed and null is returned.
		if ( repo ) {
			repo.setOpen(false)
			repositoryService.removeRepository(repo)
		}
		return repo
	}

    static removeAllCredentials() {
        CredentialStore.INSTANCE.removeAllCredentials()
		def prompter = CredentialPrompter.INSTANCE.getPrompter()
		prompter.reset() //reset credential data
	}
	
	static resetRepositoryCache() {
		RepositoryGroup.getDefault().getFileCacheManager().reset()
	}

    static findOffering( offeringId, offeringVersion, repo, monitor ) {
       def offerings = repo.getAllOfferings(monitor)
       // A null or empty offeringVersion matches any version, so the first offering with that id
       // is returned, or null if none has it.
       def found = offerings.find { offeringId == it.getIdentity().getId() && ( !offeringVersion || offeringVersion == it.getVersion().toString())}
       return found
    }
 }
