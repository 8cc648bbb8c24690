/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IContentSelector;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IIdentity;

/**
 * A feature of an offering, installed through its selector.
 */
public class Feature extends FeatureBase implements IFeature {
	private static final long serialVersionUID = 1L;
	private final IContentSelector selector;

	public Feature(IIdentity identity, FeatureGroup parent, IContentSelector selector) {
		super(identity, parent);
		this.selector = selector;
	}

	public IContentSelector getSelector() {
		return selector;
	}
}
