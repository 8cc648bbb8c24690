/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.utils;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IFeatureBase;
import com.ibm.cic.common.core.model.IOffering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OfferingUtil {

	public static String getFeatureName(IFeatureBase feature) {
		return feature.getInformation() != null ? feature.getInformation().getName() : feature.getIdentity().getId();
	}

	public static List getAllFeatures(IOffering offering) {
		return getAllFeatures(offering.getFeatureGroup());
	}

	/**
	 * The features under the group, depth first.
	 */
	public static List getAllFeatures(IFeatureBase group) {
		List rc = new ArrayList();
		for (Iterator it = group.getChildren().iterator(); it.hasNext();) {
			IFeatureBase child = (IFeatureBase) it.next();
			if (child instanceof IFeature) {
				rc.add(child);
			} else {
				rc.addAll(getAllFeatures(child));
			}
		}
		return rc;
	}

	/**
	 * The locales of a comma separated list such as "en,fr".
	 */
	public static Set getLocaleSet(String locales) {
		Set rc = new LinkedHashSet();
		for (String locale : locales.split(",")) {
			if (locale.trim().length() > 0) {
				rc.add(locale.trim());
			}
		}
		return rc;
	}
}
