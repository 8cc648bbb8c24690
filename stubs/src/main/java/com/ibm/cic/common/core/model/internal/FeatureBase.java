/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.FeatureKind;
import com.ibm.cic.common.core.model.IFeatureBase;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.Information;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A feature or feature group of an offering.
 */
public abstract class FeatureBase implements IFeatureBase, Serializable {
	private static final long serialVersionUID = 1L;
	private final IIdentity identity;
	private final FeatureGroup parent;
	private final List children = new ArrayList();
	private Information information;
	private boolean visible = true;
	private FeatureKind kind = FeatureKind.OPTIONAL_SELECTED;

	protected FeatureBase(IIdentity identity, FeatureGroup parent) {
		this.identity = identity;
		this.parent = parent;
		if (parent != null) {
			parent.getChildren().add(this);
		}
	}

	public IIdentity getIdentity() {
		return identity;
	}

	public Information getInformation() {
		return information;
	}

	public void setInformation(Information information) {
		this.information = information;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isRequired() {
		return kind == FeatureKind.REQUIRED;
	}

	public FeatureKind getKind() {
		return kind;
	}

	public void setKind(FeatureKind kind) {
		this.kind = kind;
	}

	public IFeatureGroup getParent() {
		return parent;
	}

	public List getChildren() {
		return children;
	}
}
