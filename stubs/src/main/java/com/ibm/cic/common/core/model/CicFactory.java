/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import com.ibm.cic.common.core.model.internal.Assembly;
import com.ibm.cic.common.core.model.internal.ContentSelector;
import com.ibm.cic.common.core.model.internal.IncludedShareableEntity;
import com.ibm.cic.common.core.model.internal.Offering;

import org.osgi.framework.Version;

public class CicFactory {
	private static final CicFactory INSTANCE = new CicFactory();

	public static CicFactory getInstance() {
		return INSTANCE;
	}

	public IOffering createOffering(IIdentity id, Version version) {
		return new Offering(id, version);
	}

	public IAssembly createAssembly(IIdentity id, Version version) {
		return new Assembly(id, version);
	}

	public IContentSelector createShareableEntitySelector(IIdentity id) {
		return new ContentSelector(id);
	}

	public IIncludedShareableEntity createIncludedShareableEntity(IShareableEntity se) {
		return new IncludedShareableEntity(se);
	}
}
