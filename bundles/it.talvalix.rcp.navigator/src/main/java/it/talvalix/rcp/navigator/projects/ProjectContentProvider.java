package it.talvalix.rcp.navigator.projects;

import it.talvalix.rcp.core.util.RCPHandlerUtil;
import it.talvalix.rcp.navigator.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

/**
 * The resource listener is added in the constructor and removed only in dispose, so every instance
 * has to be disposed to stop receiving workspace events.
 */
public class ProjectContentProvider implements ITreeContentProvider, IResourceChangeListener {

	private static final Object[] NO_CHILDREN = new Object[0];
	private Map<String, Object> wrapperCache = new HashMap<String, Object>();
	private Viewer viewer;

	/**
	 * Costruisce un ProjectContentProvider.
	 * Viene registrato il listener per i cambiamenti della workspace.
	 */
	public ProjectContentProvider() {
		super();
		// Change events arrive on whichever thread changed the workspace, which is why refreshAll
		// moves the refresh onto the UI thread.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
				IResourceChangeEvent.POST_CHANGE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.IResourceChangeListener#
	 * resourceChanged(org.eclipse .core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		/*
		 * Se qualche cosa cambia, richiediamo un refresh dell'albero
		 */
		refreshAll();
	}

	/**
	 * Necessario eseguire l'aggiornamento dall'interno del thread della UI
	 */
	protected void refreshAll() {
		// Nessun viewer ancora associato: niente da aggiornare
		if (viewer == null) {
			return;
		}
		final Control ctrl = viewer.getControl();
		// The control may already have been disposed
		if (ctrl == null || ctrl.isDisposed()) {
			return;
		}
		// The cast to TreeViewer means this provider may only be set on a tree viewer. Any other
		// viewer type throws ClassCastException here.
		if (ctrl.getDisplay().getThread() == Thread.currentThread()) {
			// Siamo già nella UI thread
			refreshTreeViewer((TreeViewer) viewer);
		} else {
			// Eseguiamo il refresh asincrono nella UI thread
			ctrl.getDisplay().asyncExec(new Runnable() {
				public void run() {
					refreshTreeViewer((TreeViewer) viewer);
				}
			});
		}
	}

	private static void refreshTreeViewer(TreeViewer treeViewer) {
		// Expanded paths are saved before the refresh and restored after it, so that a workspace
		// change does not collapse the branches the user had opened.
		TreePath[] treePaths = treeViewer.getExpandedTreePaths();
		treeViewer.refresh();
		treeViewer.setExpandedTreePaths(treePaths);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse
	 * .jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		/*
		 * Memorizza il riferimento al Viewer del navigatore
		 */
		this.viewer = viewer;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java
	 * .lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		/*
		 * Se esiste un progetto con la nature associata alla perspective
		 * attiva, vengono mostrati i suoi membri.
		 */
		IProject[] projects = null;
		// The input is expected to be the workspace root.
		if (IWorkspaceRoot.class.isInstance(inputElement)) {
			projects = ((IWorkspaceRoot) inputElement).getProjects();
		}
		String perspectiveId = RCPHandlerUtil.getActivePerspectiveId();
		String natureId = Activator.naturesMap.get(perspectiveId);
		IProject project = null;
		// The first project, in getProjects order, that has the nature mapped to the active
		// perspective becomes the tree's top level. A project whose nature check throws is
		// skipped.
		for (int i = 0; i < projects.length; i++) {
			try {
				if (projects[i].hasNature(natureId)) {
					project = projects[i];
					break;
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		// On a match, the tree starts at that project's members instead of at the list of
		// projects.
		if (project != null) {
			return getChildren(project);
		} else {
			return projects;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.
	 * Object )
	 */
	public Object[] getChildren(Object parentElement) {
		/*
		 * Set di oggetti che vengono passati come figli
		 */
		Object[] children = null;

		// The workspace root yields its projects, and a project or folder yields its direct
		// members. Any other type yields no children. If members() throws, null is returned.
		if (IWorkspaceRoot.class.isInstance(parentElement)) {
			IWorkspaceRoot workspaceRoot = (IWorkspaceRoot) parentElement;
			IProject[] projects = workspaceRoot.getProjects();
			children = projects;
		} else if (IProject.class.isInstance(parentElement)) {
			IProject project = (IProject) parentElement;
			try {
				/*
				 * I figli di questo elemento sono solo i membri diretti del
				 * progetto (sua struttura a cartelle "top level")
				 */
				children = project.members();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else if (IFolder.class.isInstance(parentElement)) {
			IFolder folder = (IFolder) parentElement;
			try {
				children = folder.members();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			children = NO_CHILDREN;
		}
		return children;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object
	 * )
	 */
	public Object getParent(Object element) {
		/*
		 * Il padre dell'elemento dipende dal suo tipo
		 */
		Object parent = null;

		// A file's parent may be a folder or a project. Any element of another type gets a null
		// parent.
		if (IProject.class.isInstance(element)) {
			// Progetto: il padre è la workspace root
			IProject project = (IProject) element;
			parent = project.getWorkspace().getRoot();
		} else if (IFolder.class.isInstance(element)) {
			// Cartella: il padre è la cartella che la contiene
			IFolder folder = (IFolder) element;
			parent = folder.getParent();
		} else if (IFile.class.isInstance(element)) {
			// Documento: il padre è il progetto (cartella) che lo contiene
			IFile file = (IFile) element;
			parent = file.getParent();
		}
		return parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object
	 * )
	 */
	public boolean hasChildren(Object element) {
		/*
		 * Controlla se l'elemento possiede dei "figli"
		 */
		boolean hasChildren = false;
		if (IWorkspaceRoot.class.isInstance(element)) {
			IWorkspaceRoot workspaceRoot = (IWorkspaceRoot) element;
			IProject[] projects = workspaceRoot.getProjects();
			hasChildren = projects.length > 0;
		}
		// A project whose members cannot be read reports no children.
		if (IProject.class.isInstance(element)) {
			// Progetto: controlla quanti sono i suoi membri
			IProject project = (IProject) element;
			try {
				hasChildren = project.members().length > 0;
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else if (IFolder.class.isInstance(element)) {
			// Se è una cartella ha sempre dei "figli"
			// (eventualmente vuoti)
			hasChildren = true;
		}
		return hasChildren;
	}
}
