/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.core.model.internal;

import com.ibm.cic.common.core.model.IFix;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IncludedShareableEntitySelector;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * Writes installer metadata as XML text.
 */
public class CICWriter {
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void writeFix(IFix fix, File file) throws IOException {
		file.getParentFile().mkdirs();
		PrintWriter w = new PrintWriter(file, "UTF-8");
		try {
			w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			w.println("<fix id=\"" + fix.getIdentity() + "\" version=\"" + fix.getVersion() + "\" offering=\"" + fix.getOfferingId() + "\" mode=\"" + mode + "\">");
			w.println("  <assembly id=\"" + fix.getAssembly().getIdentity() + "\" version=\"" + fix.getAssembly().getVersion() + "\">");
			for (Iterator it = fix.getAssembly().getChildren().iterator(); it.hasNext();) {
				IIncludedShareableEntity ise = (IIncludedShareableEntity) it.next();
				w.print("    <include id=\"" + ise.getIdentity() + "\"");
				if (ise.getVersion() != null) {
					w.print(" version=\"" + ise.getVersion() + "\" tolerance=\"" + ise.getTolerance() + "\"");
				}
				w.println(">");
				for (Iterator s = ise.getIncludedShareableEntitySelectors().iterator(); s.hasNext();) {
					w.println("      <selector id=\"" + ((IncludedShareableEntitySelector) s.next()).getIdentity() + "\"/>");
				}
				w.println("    </include>");
			}
			w.println("  </assembly>");
			w.println("</fix>");
		} finally {
			w.close();
		}
	}
}
