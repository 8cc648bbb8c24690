/*
 * Builds a standalone repository in a fresh temp directory, runs every target of the example Ant
 * build file against it, and checks what the build left behind. The repository starts with one
 * shareable entity, which holds one installable unit with one MD5-digested artifact. It also holds
 * one fix whose assembly includes that entity and a second entity that is never stored. The
 * repository path reaches the build only through the "repo" user property. The second test checks
 * that resetRepositoryGroup empties unspecifiedHash after one or several getUnspecifiedUtils
 * calls.
 */
package com.ibm.edp.cic.core.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.common.core.model.IIncludedShareableEntity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.IShareableEntity;
import com.ibm.cic.common.core.model.SimpleIdentity;
import com.ibm.cic.common.core.model.internal.Artifact;
import com.ibm.cic.common.core.model.internal.Assembly;
import com.ibm.cic.common.core.model.internal.Fix;
import com.ibm.cic.common.core.model.internal.IncludedShareableEntity;
import com.ibm.cic.common.core.model.internal.InstallableUnit;
import com.ibm.cic.common.core.model.internal.ShareableEntity;
import com.ibm.cic.common.core.repository.IRepository;
import com.ibm.cic.common.core.repository.StandardRepository;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;
import org.osgi.framework.Version;

public class CicTasksTest {

	@Test
	public void exampleBuildFileRunsEveryOfferingAndFixTask() throws Exception {
		File dir = Files.createTempDirectory("repo").toFile();
		IRepository repo = StandardRepository.obtainStandalone(dir);
		ShareableEntity se = new ShareableEntity(new SimpleIdentity("com.example.se"), new Version("1.0.0"));
		InstallableUnit iu = new InstallableUnit(new SimpleIdentity("com.example.iu"), new Version("1.0.0"));
		Artifact artifact = new Artifact("com.example.artifact", new Version("1.0.0"));
		// The digest is set here so that the later zero-length check on the stored artifact shows
		// the build dropped it.
		artifact.putDigest("MD5", "abc");
		iu.getArtifacts().add(artifact);
		se.addChild(iu);
		repo.addContent(se);
		Assembly assembly = new Assembly(new SimpleIdentity("com.example.fix_main"), new Version("1.0.0"));
		assembly.addChild(new IncludedShareableEntity(se));
		// This entity is included in the assembly but never added to the repository, so the
		// template written for the fix is expected to leave it out.
		assembly.addChild(new IncludedShareableEntity(new ShareableEntity(new SimpleIdentity("com.example.gone"), new Version("1.0.0"))));
		repo.addContent(new Fix(new SimpleIdentity("com.example.fix"), new Version("1.0.0"), new SimpleIdentity("com.example.old"), assembly));

		Project project = new Project();
		project.init();
		// A user property takes precedence over any value the build file itself gives "repo", so
		// the build always works on this temp repository.
		project.setUserProperty("repo", dir.getAbsolutePath());
		// The path is relative to the working directory, so the test must run from the module
		// directory for ../examples to resolve.
		ProjectHelper.configureProject(project, new File("../examples/cic-build.xml"));
		project.executeTarget("all");

		// get(0) expects the build to have created at least one offering; with none, the list is
		// empty and this throws IndexOutOfBoundsException.
		IOffering offering = (IOffering) repo.getAllOfferings(null).get(0);
		assertEquals("com.example.offering_main", offering.getAssembly().getIdentity().getId());
		assertEquals("com.example.se", ((IIncludedShareableEntity) offering.getAssembly().getChildren().get(0)).getIdentity().getId());
		IShareableEntity stored = (IShareableEntity) repo.getAllShareableEntities(null).get(0);
		Artifact storedArtifact = (Artifact) ((InstallableUnit) stored.getChildren().get(0)).getArtifacts().get(0);
		assertEquals(0, storedArtifact.getAvailableMessageDigestAlgorithms().length);
		// The build is expected to leave no fix in the repository, while writing the fix's
		// template file under fixes/.
		assertEquals(0, repo.getAllFixes(null).size());
		String template = new String(Files.readAllBytes(new File(dir, "fixes/com.example.fix.fix").toPath()), "UTF-8");
		assertTrue(template.contains("version=\"7.0.0.qualifier\" offering=\"com.example.offering\""));
		assertTrue(template.contains("<include id=\"com.example.se\""));
		// The stored entity appears as an include, while the entity that was never stored must be
		// absent.
		assertFalse(template.contains("com.example.gone"));
	}

	@Test
	public void resetReleasesEveryUnspecifiedUtilsAndTheTaskCanRunAgain() throws Exception {
		IRepository repo = StandardRepository.obtainStandalone(Files.createTempDirectory("repo").toFile());
		CicChangeFixBase task = new CicChangeFixBase();
		task.getUnspecifiedUtils(repo);
		// A second call before the reset checks that the reset releases every instance, not only
		// the latest.
		task.getUnspecifiedUtils(repo);
		task.resetRepositoryGroup();
		assertTrue(task.unspecifiedHash.isEmpty());
		// Calling again after a reset and resetting once more shows the task stays usable for
		// another run.
		task.getUnspecifiedUtils(repo);
		task.resetRepositoryGroup();
		assertTrue(task.unspecifiedHash.isEmpty());
	}
}
