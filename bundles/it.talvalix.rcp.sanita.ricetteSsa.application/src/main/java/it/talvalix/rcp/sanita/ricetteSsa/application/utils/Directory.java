/*
 * Looks up named folders inside the workspace project named by Constants.PROJECT and returns their
 * workspace path, or throws an Exception when the folder does not exist.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.utils;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class Directory {
	
	/**
	 * Set once in the static initializer when the class loads. getProject returns a handle even if
	 * no such project exists, so a missing project shows up as a missing folder.
	 */
	private static IProject project  = null;
	
	static {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		
		project  = ws.getRoot().getProject(Constants.PROJECT);
	}
	
	public static IPath getPath(String dir) throws Exception {
		IPath path = null;
		
		IFolder folder = project.getFolder(dir);
		
		if (folder.exists()) {
			// The full path is workspace-based and starts with the project, e.g. /onLine/temp when
			// dir is temp.
			path = folder.getFullPath();
		
		} else {
			throw new Exception("la cartella " + dir + " non esiste");
		}
		
		return path;
	}

	public static IPath getRelativePath(String dir) throws Exception {
		IPath path = null;
		
		IFolder folder = project.getFolder(dir);
		
		if (folder.exists()) {
			// makeRelative drops the leading separator, so the same folder gives onLine/temp.
			path = folder.getFullPath().makeRelative();
		
		} else {
			throw new Exception("la cartella " + dir + " non esiste");
		}
		
		return path;
	}
	 
	
}
