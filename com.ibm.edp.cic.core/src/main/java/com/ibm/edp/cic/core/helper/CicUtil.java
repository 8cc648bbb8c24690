/*
 * Static utilities that gather model content from offerings and repositories. An offering's
 * installable units are found by flattening its feature tree, combining the features' selectors
 * with the assembly's own, and expanding them against the assembly; artifacts are then read from
 * those units. Artifacts to delete are those of one offering that no other offering in the
 * repository also uses, which requires resolving each other offering first.
 */
package com.ibm.edp.cic.core.helper;

import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IContent;
import com.ibm.cic.common.core.model.IContentSelector;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IFeatureBase;
import com.ibm.cic.common.core.model.IFeatureGroup;
import com.ibm.cic.common.core.model.IInstallableUnit;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.IShareableEntity;
import com.ibm.cic.common.core.model.adapterdata.IArtifact;
import com.ibm.cic.common.core.model.utils.SelectorContext;
import com.ibm.cic.common.core.model.utils.SelectorExpander;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.cic.common.core.repository.RepositoryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public final class CicUtil {
	
	public static void addContent(IContent content, IRepository repoTo) throws Exception {
		repoTo.addContent(content);
	}
	
	
	/**
	 * Keeps only direct children of the entity that are installable units, in child order; nested
	 * content is not searched and the monitor is unused.
	 */
	public static List collectIUs(IShareableEntity se, IProgressMonitor monitor) {
		List rc = new ArrayList();
		for(Iterator it=se.getChildren().iterator(); it.hasNext(); ) {
			Object content = it.next();
			if (content instanceof IInstallableUnit) {
				IInstallableUnit iu = (IInstallableUnit)content;
				rc.add(iu);
			}
		}
		return rc;
	}

	/**
	 * Assemblies are tested first and skipped, so only shareable entities that are not assemblies
	 * are returned.
	 */
	public static List collectShareableEntities(IRepository repo, IProgressMonitor monitor) {
		List rc = new ArrayList();
		for(Iterator it=repo.getAllContentElements(monitor).iterator(); it.hasNext(); ) {
			IContent content = (IContent)it.next();
			if (content instanceof IAssembly)
				continue;
			else if (content instanceof IShareableEntity) {
				IShareableEntity se = (IShareableEntity)content;
				rc.add(se);
			} else
				continue;
		}

		return rc;
	}

	/**
	 * Throws when the offering has no assembly, and features without a selector add nothing. The
	 * set drops duplicate selectors, but the result lists the offering's own units first and then
	 * the expanded ones, so a unit found both ways appears twice.
	 */
	public static List collectIUs (IOffering offering, IProgressMonitor monitor) throws Exception {
		List features = new ArrayList();
		collectFeatures(features, offering.getFeatureGroup());
		Set entitySelectors = new HashSet(features.size());
		for(Iterator iter=features.iterator(); iter.hasNext();) {
			IFeature feature = (IFeature)iter.next();
			IContentSelector selector = feature.getSelector();
			if(selector != null) {
				entitySelectors.add(selector);
			}
		}
		IAssembly assembly = offering.getAssembly();
		if(assembly == null) {
			throw new Exception("Cannot locate assembly for ["
					+ offering.getIdentity().getId() + "]");
		}
		entitySelectors.addAll (assembly.getSelectors ());
		SelectorExpander expander = new SelectorExpander(assembly, entitySelectors);
		SelectorContext context = new SelectorContext(assembly, entitySelectors, offering.getProperties(), true);
		expander.expand (context, monitor);
		IInstallableUnit[] ius = expander.getIUs ();
		List rc = new ArrayList();
		List offeringIUs = offering.getInstallableUnits();
		List assemblyIUs = Arrays.asList(ius);
		rc.addAll(offeringIUs);
		rc.addAll(assemblyIUs);
		return rc;
	}

	/**
	 * Matches by equals against all artifacts of every other offering: a shared artifact is
	 * printed as skipped and kept, and only artifacts unique to this offering are returned. Each
	 * other offering is resolved and fully expanded, and contains is a linear scan, so cost grows
	 * with repository size.
	 */
	public static List collectArtifactsToDelete(IOffering offering, IRepository repo, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList(); 
		List sharedArtifacts = new ArrayList();
		for(Iterator it=repo.getAllOfferings(monitor).iterator(); it.hasNext(); ) {
			IOffering iOffering = (IOffering)it.next();
			if(offering.equals(iOffering)) continue;
			RepositoryUtils.resolve(iOffering, monitor);
			sharedArtifacts.addAll(collectArtifacts(iOffering, monitor));
		}
		List artifacts = collectArtifacts(offering, monitor);
		for(Iterator it=artifacts.iterator(); it.hasNext(); ) {
			IArtifact iArtifact = (IArtifact)it.next();
			if(!sharedArtifacts.contains(iArtifact)) {
				rc.add(iArtifact);
			} else {
				System.out.println("skip: "
							+ iArtifact.getKey().getId()
							+ ","
							+ iArtifact.getKey().getVersion());
			}
		}
		return rc;
	}
	
	/**
	 * Every artifact of every unit from collectIUs, keeping repeats.
	 */
	public static List collectArtifacts (IOffering offering, IProgressMonitor monitor) throws Exception {
		List artifacts = new ArrayList();
		List ius = CicUtil.collectIUs(offering, monitor);
		for(Iterator it=ius.iterator(); it.hasNext(); ) {
			IInstallableUnit iu = (IInstallableUnit)it.next();
			for(Iterator j = iu.getAdapterData().getArtifacts().iterator(); j.hasNext(); ) {
				IArtifact artifact = (IArtifact)j.next();
				artifacts.add(artifact);
			}
		}
		return artifacts;
	}
	
	/**
	 * Depth-first: a feature is appended without descending, a group has each child visited in
	 * order, and anything else, including null, adds nothing.
	 */
	public static void collectFeatures(List features, IFeatureBase featureBase) {
		if(featureBase instanceof IFeature) {
			IFeature feature = (IFeature)featureBase;
			features.add(feature);
			return;
		}
		if (featureBase instanceof IFeatureGroup) {
			IFeatureGroup fgroup = (IFeatureGroup)featureBase;
			for(Iterator iter=fgroup.getChildren().iterator(); iter.hasNext(); ) {
				IFeatureBase child = (IFeatureBase)iter.next();
				collectFeatures(features, child);
			}
			return;
		}
	}

	/**
	 * Returns the first offering whose identity id equals offeringId, or null when none matches;
	 * offeringId must not be null.
	 */
	public static IOffering findOffering(String offeringId, IRepository repo, IProgressMonitor monitor) {
		IOffering rc = null;
		List offerings = repo.getAllOfferings (monitor);
		for (Iterator iter = offerings.iterator(); iter.hasNext(); ) {
			IOffering ioffer = (IOffering)iter.next();
			if(offeringId.equals(ioffer.getIdentity().getId())) {
				rc = ioffer;
				break;
			}
		}
		return rc;
	}
	
}
