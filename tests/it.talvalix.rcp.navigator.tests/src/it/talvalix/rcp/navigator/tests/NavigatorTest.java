/*
 * Creates two projects, one with the test nature and one without, and checks how the navigator
 * shows them under the active perspective. Activator.naturesMap maps a perspective id to a nature
 * id. NatureFilter and ProjectContentProvider both read this map, so the test removes the entry to
 * check the unmapped case. A finally block then puts the entry back, because the map is static and
 * shared with the rest of the runtime.
 */
package it.talvalix.rcp.navigator.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.navigator.Activator;
import it.talvalix.rcp.navigator.filters.NatureFilter;
import it.talvalix.rcp.navigator.projects.ProjectContentProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;

/**
 * Mappatura ResourcesNavigator (fragment.xml) letta dall'Activator, NatureFilter e
 * ProjectContentProvider nella prospettiva attiva del workbench di test.
 */
public class NavigatorTest {

	/**
	 * The nature id that the map must hold for the active perspective; it is also set on the
	 * "conNature" project.
	 */
	private static final String NATURA = "it.talvalix.rcp.navigator.natura";

	@Test
	public void progettiSecondoLaNatureDellaProspettiva() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject con = root.getProject("conNature");
		IProject senza = root.getProject("senzaNature");
		for (IProject p : new IProject[] { con, senza }) {
			// A null progress monitor is accepted by the resources API; each project gets a child
			// folder so the filter can be checked below project level.
			p.create(null);
			p.open(null);
			p.getFolder("cartella").create(true, true, null);
		}
		// Nature ids are changed by editing a copy of the description and setting it back;
		// changing the copy alone has no effect.
		IProjectDescription d = con.getDescription();
		d.setNatureIds(new String[] { NATURA });
		con.setDescription(d, null);

		String prospettiva = RCPHandlerUtil.getActivePerspectiveId();
		assertEquals(NATURA, Activator.naturesMap.get(prospettiva));
		NatureFilter filtro = new NatureFilter();
		// At workspace-root level the filter keeps only projects carrying the mapped nature. A
		// folder inside a project is let through whatever its project's natures are.
		assertTrue(filtro.select(null, root, con));
		assertFalse(filtro.select(null, root, senza));
		assertTrue(filtro.select(null, senza, senza.getFolder("cartella")));

		ProjectContentProvider provider = new ProjectContentProvider();
		try {
			// prospettiva mappata: i membri del progetto con la nature
			assertArrayEquals(con.members(), provider.getElements(root));
			// prospettiva senza mappatura: tutti i progetti, e il filtro non scarta nulla
			Activator.naturesMap.remove(prospettiva);
			// With no mapping, the provider falls back to every project in the root, in the same
			// order as getProjects.
			assertArrayEquals(root.getProjects(), provider.getElements(root));
			assertTrue(filtro.select(null, root, senza));
		} finally {
			// Restores the shared static mapping even when an assertion fails, so later tests
			// still see the same perspective-to-nature entry.
			Activator.naturesMap.put(prospettiva, NATURA);
			provider.dispose();
		}
	}

	/** La nature del progetto di prova (senza builder). */
	public static class Natura implements IProjectNature {
		/**
		 * Filled in by the platform through setProject once the nature is attached; configure and
		 * deconfigure are empty, so attaching or removing the nature changes nothing else in the
		 * project.
		 */
		private IProject project;

		public void configure() {
		}

		public void deconfigure() {
		}

		public IProject getProject() {
			return project;
		}

		public void setProject(IProject project) {
			this.project = project;
		}
	}
}
