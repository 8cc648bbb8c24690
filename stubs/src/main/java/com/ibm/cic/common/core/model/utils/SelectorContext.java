/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.utils;

import com.ibm.cic.common.core.model.IAssembly;

import java.util.Map;
import java.util.Set;

/**
 * What a selector expansion runs over: the assembly, the chosen selectors and the properties.
 */
public class SelectorContext {
	final IAssembly assembly;
	final Set selectors;
	final Map properties;
	final boolean all;

	public SelectorContext(IAssembly assembly, Set selectors, Map properties, boolean all) {
		this.assembly = assembly;
		this.selectors = selectors;
		this.properties = properties;
		this.all = all;
	}
}
