/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import java.io.Serializable;

public class SimpleIdentity implements IIdentity, Serializable {
	private static final long serialVersionUID = 1L;
	private final String id;

	public SimpleIdentity(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean equals(Object o) {
		return o instanceof IIdentity && String.valueOf(id).equals(((IIdentity) o).getId());
	}

	public int hashCode() {
		return String.valueOf(id).hashCode();
	}

	public String toString() {
		return id;
	}
}
