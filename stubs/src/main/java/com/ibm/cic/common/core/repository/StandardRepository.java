/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.repository;

import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.IShareableEntity;
import com.ibm.cic.common.core.model.internal.Content;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Version;

/**
 * A repository in a directory on disk: each element is one file under the folder of its kind
 * (offerings, fixes, native), read again on every listing.
 */
public class StandardRepository implements IContentRepository {
	private final File dir;
	private boolean open = true;

	public StandardRepository(File dir) {
		this.dir = dir;
	}

	public static IRepository obtainStandalone(File dir) {
		return new StandardRepository(dir);
	}

	public String getName() {
		return dir.getName();
	}

	public IPath getLocation() {
		return new Path(dir.getAbsolutePath());
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List getAllContentElements(IProgressMonitor monitor) {
		List rc = new ArrayList();
		File[] kinds = dir.listFiles(File::isDirectory);
		if (kinds != null) {
			Arrays.sort(kinds);
			for (File kind : kinds) {
				rc.addAll(read(kind));
			}
		}
		return rc;
	}

	private List read(File kind) {
		List rc = new ArrayList();
		File[] files = kind.listFiles((d, n) -> n.endsWith(".dat"));
		if (files == null) {
			return rc;
		}
		Arrays.sort(files);
		for (File f : files) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
				Content content = (Content) in.readObject();
				content.setRepository(this);
				rc.add(content);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read " + f, e);
			}
		}
		return rc;
	}

	private List all(Class type) {
		List rc = new ArrayList();
		for (Object o : getAllContentElements(null)) {
			if (type.isInstance(o)) {
				rc.add(o);
			}
		}
		return rc;
	}

	public List getAllOfferings(IProgressMonitor monitor) {
		return all(IOffering.class);
	}

	public List getAllFixes(IProgressMonitor monitor) {
		return all(IFix.class);
	}

	public List getAllShareableEntities(IProgressMonitor monitor) {
		return all(IShareableEntity.class);
	}

	public IShareableEntity findShareableEntity(IIdentity id, Version version, IProgressMonitor monitor) {
		for (Object o : getAllShareableEntities(monitor)) {
			IShareableEntity se = (IShareableEntity) o;
			if (se.getIdentity().equals(id) && se.getVersion().equals(version)) {
				return se;
			}
		}
		return null;
	}

	public void addContent(IContent content) throws Exception {
		File f = new File(dir, content.getLocation().toString());
		f.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(content);
		}
		content.setRepository(this);
	}

	public void deleteContent(IContent content) throws Exception {
		new File(dir, content.getLocation().toString()).delete();
	}

	public void refresh() {
	}
}
