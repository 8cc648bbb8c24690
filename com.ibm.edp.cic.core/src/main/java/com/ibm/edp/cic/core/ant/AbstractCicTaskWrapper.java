/*
 * Shared base for the Ant tasks in this package: it collects the destination directories and the
 * nested source repository, offering and fix elements that Ant passes in, and opens the sources
 * into the task's repository group. It also hands out UnspecifiedUtils objects, each over its own
 * single-repository group, and records them so that resetRepositoryGroup can empty them all once a
 * subclass's work ends.
 */
package com.ibm.edp.cic.core.ant;

import com.ibm.cic.ant.jar.BaseTask;
import com.ibm.cic.ant.jar.FixId;
import com.ibm.cic.ant.jar.OfferingId;
import com.ibm.cic.ant.jar.UrlRepository;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.cic.common.core.repository.RepositoryGroup;
import com.ibm.cic.common.core.repository.UnspecifiedUtils;
import com.ibm.edp.cic.core.helper.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DirSet;
import org.eclipse.osgi.service.resolver.VersionRange;
import org.osgi.framework.Version;

public abstract class AbstractCicTaskWrapper extends BaseTask {
	/**
	 * Defaults for a version or tolerance that is not given, taken from UnspecifiedUtils so that
	 * lookups here and in subclasses share the same values.
	 */
	public static final Version versionUnspecified = UnspecifiedUtils.versionUnspecified;
	public static final VersionRange toleranceUnspecified = UnspecifiedUtils.toleranceUnspecified;
	private File destMetadataDir;
	private File destArtifactDir;
	/**
	 * Both lists are created on first add, so their getters return null until an element of that
	 * kind has been added.
	 */
	private Vector offerings, fixes;

	public AbstractCicTaskWrapper() {
		super();
	}
	
	public void setDestMetadataDir(File destMetadataDir) {
		this.destMetadataDir = destMetadataDir;
	}

	public File getDestMetadataDir() {
		return destMetadataDir;
	}

	public void setDestArtifactDir(File destArtifactDir) {
		this.destArtifactDir = destArtifactDir;
	}

	public File getDestArtifactDir() {
		return destArtifactDir;
	}
	
    public void addDirRepository(DirSet dirRepositorySet) {
    	super.addSrcRepository(dirRepositorySet);
    }
    
	public void addUrlRepository(UrlRepository urlRepository) {
		super.addSrcRepository(urlRepository);
	}

    public void addOffering(OfferingId offeringId) {
    	if(this.offerings == null) {
    		this.offerings = new Vector();
    	}
    	this.offerings.add(offeringId);
    }
    
    public Vector getOfferings() {
    	return this.offerings;
    }
    
    public OfferingId getFirstOffering() {
    	return this.getOffering(0);
    }
    
    /**
     * Returns null rather than failing when no offerings were added or idx is at or past the end;
     * for example, idx 1 with one offering gives null.
     */
    public OfferingId getOffering(int idx) {
    	OfferingId rc = null;
    	
    	if(this.offerings != null && idx < this.offerings.size())
    		rc = (OfferingId) this.offerings.get(idx);
    	
    	return rc;
    }
    
    public void addFix(FixId fixId) {
    	if(this.fixes == null) {
    		this.fixes = new Vector();
    	}
    	this.fixes.add(fixId);
    }
    
    public Vector getFixes() {
    	return this.fixes;
    }
    
    public FixId getFirstFix() {
    	return this.getFix(0);
    }
    
    public FixId getFix(int idx) {
    	FixId rc = null;
    	
    	if(this.fixes != null && idx < this.fixes.size())
    		rc = (FixId) this.fixes.get(idx);
    	
    	return rc;
    }
    
	/**
	 * Opens each nested source into the repository group: a URL repository by its path, and a
	 * directory set by resolving every included directory against the set's base directory and
	 * opening its absolute path. Elements of other types are skipped, and nothing happens when no
	 * sources were added.
	 */
	public void openSourceRepositories() {
		if(super.srcRepositories == null)
			return;
		
	    Iterator iter = srcRepositories.iterator();
	    while(iter.hasNext()) {
	    	Object o = iter.next();
	    	String srcRepository = null;
	        if(o instanceof UrlRepository) {
	        	UrlRepository urlRepository = (UrlRepository) o;
		    	srcRepository = urlRepository.getPath();
		        Util.openRepository(this.getRepositoryGroup(), srcRepository);
	        } else if(o instanceof DirSet) {
        	    DirSet dirRepositorySet = (DirSet) o;
        	    DirectoryScanner ds = dirRepositorySet.getDirectoryScanner(this.getProject());
        	    File baseDir = ds.getBasedir();
        	            
        	    String[] includedDirectories = ds.getIncludedDirectories();
        	    for(int i=0; i<includedDirectories.length; i++) {
        	    	String repositoryPath = includedDirectories[i];
        	    	File repositoryDir = new File(baseDir, repositoryPath);
            	    srcRepository = repositoryDir.getAbsolutePath();
        	        Util.openRepository(this.getRepositoryGroup(), srcRepository);
        	    }
	        }
	    } 
	}
	
	protected abstract void doExecute() throws BuildException;

	/**
	 * Logs each entry at info level; entries must be strings or the cast fails, and a null list
	 * logs nothing.
	 */
	protected void print(List lst) {
		if(lst == null)
			return;
		
		Iterator iter = lst.iterator();
		while(iter.hasNext()) {
			String logEntry = (String)iter.next();
			log(logEntry, Project.MSG_INFO);
		}
	}
	
	/**
	 * Maps each UnspecifiedUtils handed out by getUnspecifiedUtils to the repository group built
	 * for it, so that the group can be emptied later.
	 */
	Hashtable unspecifiedHash = new Hashtable();
	/**
	 * Wraps repo alone in a new group named after it; each call builds a new group and a new table
	 * entry, even for the same repository.
	 */
	protected UnspecifiedUtils getUnspecifiedUtils(IRepository repo) {
		RepositoryGroup repoGroup = new RepositoryGroup(repo.getName());

		repoGroup.addExistingRepository(repo, true);
		
		UnspecifiedUtils rc = new UnspecifiedUtils(repoGroup);
		unspecifiedHash.put(rc, repoGroup);
		
		return rc;
	}
	
	/**
	 * Empties the group behind uu and forgets it; an object not in the table, or one already
	 * released, is ignored.
	 */
	protected void releaseUnspecifiedUtils(UnspecifiedUtils uu) {
		RepositoryGroup repoGroup = (RepositoryGroup) unspecifiedHash.get(uu);
		if(repoGroup != null) {
			repoGroup.removeAllRepositories();
			unspecifiedHash.remove(uu);
		}
	}
	
	protected void resetRepositoryGroup() {
		// The parent group is reset first, then every group handed out by getUnspecifiedUtils is
		// emptied and the table cleared. The keys are copied, since each release removes one.
		super.resetRepositoryGroup();
		Iterator iter = new ArrayList(unspecifiedHash.keySet()).iterator();
		while(iter.hasNext()) {
			UnspecifiedUtils uu = (UnspecifiedUtils)iter.next();
			this.releaseUnspecifiedUtils(uu);
		}
		unspecifiedHash.clear();
	}

}
