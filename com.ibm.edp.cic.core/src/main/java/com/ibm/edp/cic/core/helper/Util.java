/*
 * Static helpers that create or open repositories on disk. createRepository deletes the
 * destination tree, recreates it and obtains a standalone repository there, while obtainRepository
 * does so without deleting existing files.
 */
package com.ibm.edp.cic.core.helper;

import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.cic.common.core.repository.IRepositoryGroup;
import com.ibm.cic.common.core.repository.StandardRepository;

import java.io.File;

public final class Util {
	
	/**
	 * Null or empty destination returns null; otherwise existing content under that path is
	 * deleted first.
	 */
	public static IRepository createRepository(String destination) {
		IRepository repository = null;
		if ( (destination != null) && (0 < destination.length()) ) {
			setDirectory (destination);
			repository = obtainRepository(destination);
		}
		return repository;
	}
	
	public static IRepository obtainRepository (String destination) {
		IRepository repository = null;
		if ( (destination != null) && (0 < destination.length()) ) {
			File fileDest = new File(destination);
			fileDest.mkdirs();
			repository = StandardRepository.obtainStandalone(fileDest);
		}
		return repository;
	}

	/**
	 * The descriptor has the form Name=loc,Path=loc. Any exception is printed and null returned,
	 * so callers must check for null.
	 */
	public static IRepository openRepository(IRepositoryGroup repositoryService,
	String serverLocation ) {
		try {
			StringBuffer repInfo = new StringBuffer();
			repInfo.append("Name").append("=").append(serverLocation);
			repInfo.append(",");
			repInfo.append("Path").append("=").append(serverLocation);
			return repositoryService.addExistingRepository(repInfo.toString(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void setDirectory(String dir) {
		File path = new File (dir);
		terminateFile (path);
		path.mkdirs();
	} 
	
	/**
	 * Children go before their directory, since a non-empty directory cannot be deleted; a missing
	 * file is ignored and failed deletes are not reported.
	 */
	public static void terminateFile(File file) {
		if (!file.exists())
			return;
		if (file.isDirectory()) {
			File[] contents = file.listFiles();
			// listFiles returns null when the directory cannot be read
			if (contents != null) {
				for(int i=0; i<contents.length; i++) {
					terminateFile(contents[i]);
				}
			}
		}
		file.delete();
	}
	
	
}
