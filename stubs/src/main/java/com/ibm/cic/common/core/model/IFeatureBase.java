/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import java.util.List;

/**
 * A feature or a group of features of an offering.
 */
public interface IFeatureBase {
	IIdentity getIdentity();
	Information getInformation();
	boolean isVisible();
	boolean isRequired();
	FeatureKind getKind();
	IFeatureGroup getParent();
	List getChildren();
}
