/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IShareableEntity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.osgi.framework.Version;

/**
 * A shareable entity: its children are installable units and its selectors choose among them.
 */
public class ShareableEntity extends Content implements IShareableEntity {
	private static final long serialVersionUID = 1L;
	private final Set selectors = new LinkedHashSet();

	public ShareableEntity(IIdentity identity, Version version) {
		super(identity, version);
	}

	public String getKind() {
		return "native";
	}

	public Set getSelectors() {
		return selectors;
	}
}
