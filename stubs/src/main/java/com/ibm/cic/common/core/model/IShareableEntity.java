/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import java.util.List;
import java.util.Set;

import org.osgi.framework.Version;

public interface IShareableEntity extends IContent {
	Set getSelectors();
}
