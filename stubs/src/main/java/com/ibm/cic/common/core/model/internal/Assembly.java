/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IContentSelector;
import com.ibm.cic.common.core.model.IIdentity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.osgi.framework.Version;

public class Assembly extends Content implements IAssembly {
	private static final long serialVersionUID = 1L;
	private final Set selectors = new LinkedHashSet();

	public Assembly(IIdentity identity, Version version) {
		super(identity, version);
	}

	public String getKind() {
		return "assemblies";
	}

	public void addSelector(IContentSelector selector) {
		selectors.add(selector);
	}

	public Set getSelectors() {
		return selectors;
	}
}
