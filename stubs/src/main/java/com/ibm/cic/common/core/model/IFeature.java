/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

public interface IFeature extends IFeatureBase {
	IContentSelector getSelector();
}
