/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.utils;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IContentSelector;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IInstallableUnit;
import com.ibm.cic.common.core.model.ISelectionExpressionFactory;
import com.ibm.cic.common.core.model.IncludedShareableEntitySelector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Collects the installable units of the included shareable entities that the chosen selectors
 * select: an include is taken when one of its selectors is chosen or is selected by a chosen one.
 */
public class SelectorExpander {
	private final IAssembly assembly;
	private final Set selectors;
	private final List ius = new ArrayList();

	public SelectorExpander(IAssembly assembly, Set selectors) {
		this.assembly = assembly;
		this.selectors = selectors;
	}

	public void expand(SelectorContext context, IProgressMonitor monitor) {
		Set chosen = new HashSet();
		for (Iterator it = selectors.iterator(); it.hasNext();) {
			IContentSelector selector = (IContentSelector) it.next();
			chosen.add(selector.getIdentity().getId());
			chosen.add(ISelectionExpressionFactory.INSTANCE.createSelectedBy(selector.getIdentity().getId()));
		}
		for (Iterator it = assembly.getChildren().iterator(); it.hasNext();) {
			Object child = it.next();
			if (!(child instanceof IIncludedShareableEntity) || ((IIncludedShareableEntity) child).getShareableEntity() == null) {
				continue;
			}
			IIncludedShareableEntity ise = (IIncludedShareableEntity) child;
			for (Iterator s = ise.getIncludedShareableEntitySelectors().iterator(); s.hasNext();) {
				IncludedShareableEntitySelector selector = (IncludedShareableEntitySelector) s.next();
				if (chosen.contains(selector.getIdentity().getId()) || chosen.contains(selector.getExpression())) {
					for (Iterator c = ise.getShareableEntity().getChildren().iterator(); c.hasNext();) {
						Object content = c.next();
						if (content instanceof IInstallableUnit && !ius.contains(content)) {
							ius.add(content);
						}
					}
					break;
				}
			}
		}
	}

	public IInstallableUnit[] getIUs() {
		return (IInstallableUnit[]) ius.toArray(new IInstallableUnit[ius.size()]);
	}
}
