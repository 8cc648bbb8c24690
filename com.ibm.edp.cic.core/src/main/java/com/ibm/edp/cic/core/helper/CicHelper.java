/*
 * Static helpers that work on offerings and the shareable entities in their content repository.
 * Checksum reset runs in three layers: the offering form resolves the offering and fetches every
 * entity from its content repository, the list form walks each entity's installable units and
 * rewrites changed entities, and the unit form strips every digest from each artifact. Other
 * helpers export entities to a target repository, or build a new offering whose assembly includes
 * all entities of a source repository under one shared selector. Reporting methods return lists of
 * text lines.
 */
package com.ibm.edp.cic.core.helper;

import com.ibm.cic.common.core.model.CicFactory;
import com.ibm.cic.common.core.model.IAssembly;
import com.ibm.cic.common.core.model.IContentSelector;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IInstallableUnit;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpressionFactory;
import com.ibm.cic.common.core.model.IShareableEntity;
import com.ibm.cic.common.core.model.IncludedShareableEntitySelector;
import com.ibm.cic.common.core.model.Information;
import com.ibm.cic.common.core.model.SimpleIdentity;
import com.ibm.cic.common.core.model.adapterdata.IArtifact;
import com.ibm.cic.common.core.repository.IContentRepository;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.cic.common.core.repository.RepositoryUtils;
import com.ibm.cic.common.downloads.IMutableContentInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.osgi.framework.Version;

public class CicHelper {

	/**
	 * Returns one line per entity in the offering's content repository; entities are added to
	 * targetRepo only when commit is true, so false gives a dry run.
	 */
	public static List exportShearableEntities(IOffering offering, IRepository targetRepo,
			boolean commit,
			IProgressMonitor monitor
			) throws Exception {
		List rc = new ArrayList();
		RepositoryUtils.resolve(offering, monitor);
		IRepository contentRepo = RepositoryUtils.getContentRepository(offering);
		List ses = contentRepo.getAllShareableEntities(monitor);
		Iterator iter = ses.iterator();
		for (; iter.hasNext(); ) {
			IShareableEntity se = (IShareableEntity)iter.next();
			rc.add("Export shearableEntity [" + se.getIdentity().getId() + ", " + se.getVersion() + "]");
			if(commit)
				targetRepo.addContent(se);
		}
		return rc;
	}

	public static List resetBuildOfferingCheckSums(IOffering offering, boolean commit, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList();
		RepositoryUtils.resolve(offering, monitor);
		IContentRepository contentRepo = RepositoryUtils.getContentRepository(offering);
		List res = resetBuildOfferingCheckSums(contentRepo.getAllShareableEntities(monitor), contentRepo, commit, monitor);
		rc.addAll(res);
		return rc;
	}
	
	/**
	 * A null list gives an empty result and null entries are skipped. Digests are stripped from
	 * each entity in memory whatever commit is; with commit true, an entity with at least one
	 * removed digest is deleted from repo and added again so the stored copy matches, while
	 * entities with nothing removed are left alone.
	 */
	public static List resetBuildOfferingCheckSums(List seList, IRepository repo, boolean commit, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList();
		if(seList == null) return rc;
		Iterator se_iter = seList.iterator();
		while(se_iter.hasNext()) {
			IShareableEntity se = (IShareableEntity)se_iter.next();
			if(se != null) {
				List iuList = CicUtil.collectIUs(se, monitor);
				List res = resetBuildOfferingCheckSums(iuList, monitor);
				if(commit && res.size()>0) {
					repo.deleteContent(se);
					repo.addContent(se);
				}
				rc.addAll(res);
			}
		}
		return rc;
	}

	/**
	 * Removes every available digest algorithm from each artifact of each unit and records one
	 * line per removal, so two algorithms on one artifact give two lines. iuList must not be null.
	 */
	public static List resetBuildOfferingCheckSums(List iuList, IProgressMonitor monitor) throws Exception {
		List rc = new ArrayList();
		Iterator iu_iter = iuList.iterator();
		while(iu_iter.hasNext()) {
			IInstallableUnit iu = (IInstallableUnit)iu_iter.next();
			for(Iterator iter=iu.getAdapterData().getArtifacts().iterator(); iter.hasNext(); ) {
				IArtifact artifact = (IArtifact)iter.next();
				IMutableContentInfo info = artifact.getMutableContentInfo();
				String[] digests = info.getAvailableMessageDigestAlgorithms();
				for(int i=0; i<digests.length; i++) {
					rc.add("Digest " + digests[i] + " has been detected for artifact ["
							+ artifact.getKey().getId() + ", " + artifact.getKey().getVersion()
							+ "]");
					// The change is made in memory; the list form persists it by re-adding the
					// owning entity when commit is true.
					info.removeDigest(digests[i]);
				}
			}
		}
		return rc;
	}
	
	/**
	 * Prefers the entity already attached to the inclusion, otherwise looks it up in repo by
	 * identity and version; if that also fails it prints to standard error and returns null, so
	 * callers must handle null.
	 */
	public static IShareableEntity findShareableEntity(IIncludedShareableEntity ise, IRepository repo, IProgressMonitor monitor) {
		IShareableEntity se = ise.getShareableEntity();
		if(se == null) {
			se = repo.findShareableEntity(ise.getIdentity(), ise.getVersion(), monitor);
			if(se == null) {
				System.err.println("Cannot find included SE ["
						+ ise.getIdentity().getId() + ", " + ise.getVersion()
						+ "]");
			}
		}
		return se;
	}
	
	/**
	 * The assembly id is the offering id plus _main, so offering a.b gets assembly a.b_main, both
	 * at the given version. Only the offering, with its populated assembly, is added to
	 * targetRepo; the source entities themselves are not copied.
	 */
	public static void createBuildOffering(IRepository srcRepo, IRepository targetRepo, 
			IIdentity offeringId,
			Version version,
			IProgressMonitor monitor) throws Exception {
		IIdentity assemblyId = getIdentity(offeringId.getId() + "_main");
		IAssembly asm = createAssembly(assemblyId, version);
		IOffering ofr = createOffering(offeringId, assemblyId, version);
		ofr.setAssembly(asm);
		List sus = srcRepo.getAllShareableEntities(monitor);
		populateAssemblyWithSus( asm, sus);
		targetRepo.addContent(ofr);
	}
	
	public static IOffering createOffering(IIdentity offeringId, IIdentity assemblyId, 
			Version version) {
		IOffering offering = CicFactory.getInstance().createOffering(offeringId, version);
		offering.setAssemblyId(assemblyId);
		offering.setAssemblyVersion(version);
		offering.setInformation(getInformation(offeringId));
		return offering;
	}

	public static IAssembly createAssembly(IIdentity assemblyId, Version version) throws Exception {
		IAssembly assembly = CicFactory.getInstance().createAssembly(assemblyId, version);
		assembly.setInformation(getInformation(assemblyId));
		return assembly;
	}

	/**
	 * Adds one selector named after the assembly plus _selector, then includes every entity with
	 * each of its own selectors marked as selected by that main selector, so choosing the main
	 * selector pulls in all of them. Elements of allSus must be shareable entities.
	 */
	public static void populateAssemblyWithSus(IAssembly assembly, Collection  allSus) {
		CicFactory factory = CicFactory.getInstance();
		IIdentity main = new SimpleIdentity(assembly.getName() + "_selector");
		assembly.addSelector(factory.createShareableEntitySelector(main));
		for(Iterator iter = allSus.iterator(); iter.hasNext(); ) {
			IShareableEntity se  = (IShareableEntity)iter.next();
			IIncludedShareableEntity ise = factory.createIncludedShareableEntity(se);
			Set selectors = se.getSelectors();
			for (Iterator iterator = selectors.iterator(); iterator.hasNext();) {
				IContentSelector selector = (IContentSelector) iterator.next();
				IncludedShareableEntitySelector ises = new IncludedShareableEntitySelector(selector.getIdentity());
				ises.setExpression(ISelectionExpressionFactory.INSTANCE.createSelectedBy(main.getId()));
				ise.addIncludedSelector(ises);
			}
			assembly.addChild(ise);
		}
	}

	public static IIdentity getIdentity(String strId) {
		return new SimpleIdentity(strId);
	}
	
	/**
	 * The name is the identity's toString form; nothing else is set.
	 */
	public static Information getInformation(IIdentity id) {
		Information info= new Information();
		info.setName(id.toString());
		return info;
	}

}
