/*
 * Walks an offering's feature group tree depth-first, handing each group and feature to the
 * subclass's visit. A subclass may override include to skip children, and a skipped group's whole
 * subtree is skipped.
 */
package com.ibm.edp.rfe.im.content.provider.internal

import com.ibm.cic.common.core.model.IFeature
import com.ibm.cic.common.core.model.IFeatureGroup
import com.ibm.cic.common.core.model.IOffering

/*
 * FeatureWalker<br>
 * A class that recurses an com.ibm.cic.common.core.model.IFeatureGroup and calls visit on each feature or group.
 */
abstract class FeatureWalker {
	
	def walk(IOffering offering) {
		featureGroup(offering.getFeatureGroup())
	}
	
	def walk( IFeatureGroup group) {
		featureGroup( group)
	}
	abstract def visit(featureGroup)
	
	def include(feature) {
		return true
	}

	def featureGroup(featureBase) {

		visit(featureBase)
		
		featureBase.getChildren().each(){child ->
			if (!include(child)) {
				// Returning from the closure skips only this child; the loop goes on with the next
				// one.
				return
			}
				if (child instanceof IFeature) {
					visit(child)
				}
				else if (child instanceof IFeatureGroup)
					featureGroup((IFeatureGroup) child)
				else
					assert false, "Bad child: " + child
			}
	}
	

}
