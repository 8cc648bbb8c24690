/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model;

import java.io.Serializable;

/**
 * A selector of an included shareable entity, selected by the expression.
 */
public class IncludedShareableEntitySelector implements Serializable {
	private static final long serialVersionUID = 1L;
	private final IIdentity identity;
	private String expression;

	public IncludedShareableEntitySelector(IIdentity identity) {
		this.identity = identity;
	}

	public IIdentity getIdentity() {
		return identity;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
