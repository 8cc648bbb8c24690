/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

public enum FeatureKind {
	REQUIRED, OPTIONAL_SELECTED, OPTIONAL_NOT_SELECTED
}
