/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IContentSelector;
import com.ibm.cic.common.core.model.IIdentity;

public class ContentSelector extends Content implements IContentSelector {
	private static final long serialVersionUID = 1L;

	public ContentSelector(IIdentity identity) {
		super(identity, null);
	}

	public String getKind() {
		return "selectors";
	}

	public boolean equals(Object o) {
		return o instanceof ContentSelector && getIdentity().equals(((ContentSelector) o).getIdentity());
	}

	public int hashCode() {
		return getIdentity().hashCode();
	}
}
