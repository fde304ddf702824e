/*
 * Creates two projects in the workspace, one with the example nature and one without. It then
 * opens the navigator view and prints the top-level items the tree shows, along with what
 * NatureFilter.select answers for each project. Vista wires ProjectContentProvider and
 * NatureFilter to the workspace root, and Natura is the nature class behind the nature id.
 * Projects that already exist are left as they are, so a second run reuses them unchanged.
 */
package it.talvalix.rcp.examples;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.navigator.Activator;
import it.talvalix.rcp.navigator.filters.NatureFilter;
import it.talvalix.rcp.navigator.projects.ProjectContentProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * Navigatore: nella prospettiva degli esempi (mappata dal contributo ResourcesNavigator di questo
 * plug-in sulla nature it.talvalix.rcp.examples.natura) la vista mostra il progetto con quella
 * nature; NatureFilter scarta i progetti senza.
 */
public class EsempioNavigator extends EsempioWorkbench {

	public static final String NATURA = "it.talvalix.rcp.examples.natura";

	protected void esegui() throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		progetto(root.getProject("progettoSsa"), NATURA, "ricette", "inviati");
		progetto(root.getProject("altroProgetto"), null, "varie");

		String prospettiva = RCPHandlerUtil.getActivePerspectiveId();
		// Prints the natures that Activator.naturesMap associates with the active perspective id.
		System.out.println("prospettiva " + prospettiva + " -> nature " + Activator.naturesMap.get(prospettiva));
		Vista vista = (Vista) RCPHandlerUtil.getPage().showView(Vista.ID);
		// The items are read right after showView; expandAll makes the tree create its nodes
		// before the top-level items are listed.
		vista.viewer.expandAll();
		System.out.println("la vista del navigatore mostra:");
		for (TreeItem item : vista.viewer.getTree().getItems()) {
			System.out.println("  " + item.getText());
		}
		for (IProject p : root.getProjects()) {
			// select is called directly with the root as the parent, once for every project in the
			// workspace, independently of what the view displays.
			System.out.println("NatureFilter.select(" + p.getName() + "): " + new NatureFilter().select(vista.viewer, root, p));
		}
	}

	/**
	 * Creates and opens p, sets the single nature when one is given, then creates each folder. An
	 * existing project makes it return at once, so its nature and folders are not touched on later
	 * runs. The nature is set on a copy of the description, which only takes effect once it is
	 * written back with setDescription.
	 */
	private static void progetto(IProject p, String natura, String... cartelle) throws CoreException {
		if (p.exists()) {
			return;
		}
		p.create(null);
		p.open(null);
		if (natura != null) {
			IProjectDescription d = p.getDescription();
			d.setNatureIds(new String[] { natura });
			p.setDescription(d, null);
		}
		for (String c : cartelle) {
			p.getFolder(c).create(true, true, null);
		}
	}

	/** La vista: un TreeViewer con ProjectContentProvider e NatureFilter sulla workspace root. */
	public static class Vista extends ViewPart {
		public static final String ID = "it.talvalix.rcp.examples.navigatore";
		/**
		 * Package-visible so that esegui can read the tree after showView returns the view.
		 */
		TreeViewer viewer;

		public void createPartControl(Composite parent) {
			viewer = new TreeViewer(parent);
			viewer.setContentProvider(new ProjectContentProvider());
			viewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					// The label is the full workspace path, such as /progettoSsa; the cast throws
					// for any element that is not an IResource.
					return ((IResource) element).getFullPath().toString();
				}
			});
			viewer.setFilters(new ViewerFilter[] { new NatureFilter() });
			viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		}

		public void setFocus() {
			viewer.getControl().setFocus();
		}
	}

	/** La nature dei progetti dell'esempio (senza builder). */
	public static class Natura implements IProjectNature {
		/**
		 * Stored by setProject; configure and deconfigure are empty, so adding or removing the
		 * nature changes nothing else in the project.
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
