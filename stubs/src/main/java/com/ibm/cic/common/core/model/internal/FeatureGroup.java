/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.FeatureKind;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IIdentity;

public class FeatureGroup extends FeatureBase implements IFeatureGroup {
	private static final long serialVersionUID = 1L;

	public FeatureGroup(IIdentity identity, FeatureGroup parent) {
		super(identity, parent);
		setKind(FeatureKind.REQUIRED);
	}
}
