/*
 * Perspective factory that leaves the initial page layout unchanged, adding no views, editors or
 * folders.
 */
package com.ibm.edp.cic.core;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	public Perspective() {
		super();
	}

	public void createInitialLayout(IPageLayout layout) {
	}

}
