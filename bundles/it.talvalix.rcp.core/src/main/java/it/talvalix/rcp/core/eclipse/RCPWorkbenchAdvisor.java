/*
 * Sets up the workbench for the RCP application: it creates one window advisor per window,
 * registers the IDE adapters and shared IDE images in initialize, and forwards each lifecycle
 * callback (preStartup, postStartup, preShutdown, postShutdown) to the advisor returned by
 * AdvisorStore.getWorkbenchAdvisor(). The initial perspective and the optional update check are
 * read from ConfigurationItems. Its static fields stay null or false until they are set, so the
 * configuration must be loaded before the workbench starts. On shutdown the workspace is saved
 * after the delegate has run.
 */
package it.talvalix.rcp.core.eclipse;

import it.talvalix.rcp.core.Activator;
import it.talvalix.rcp.core.controller.AdvisorStore;
import it.talvalix.rcp.core.entity.ConfigurationItems;
import it.talvalix.rcp.core.properties.Messages;
import it.talvalix.rcp.update.util.P2Util;
import it.talvalix.utilities.log4j.LogUtil;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;

/**
 * Questa classe e' uno dei punti dove intervenire per modificare la Configurazione
 * dell'applicazione RCP
 * 
 */

public class RCPWorkbenchAdvisor extends WorkbenchAdvisor  {

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		// Each window gets its own RCPWorkbenchWindowAdvisor, which applies the window settings
		// and supplies the action bar advisor.
		return new RCPWorkbenchWindowAdvisor(configurer);
	}
	
	
	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// Makes JFace tray dialogs show their help button by default.
		TrayDialog.setDialogHelpAvailable(true);
		
		// Registers the IDE adapter factories that workspace resources need in order to appear in
		// the workbench; getDefaultPageInput below hands out the workspace root.
		IDE.registerAdapters();
		declareWorkbenchImages();
	}
		
	/**
	 * Returns null if the configuration has not been loaded yet, because the static field starts
	 * unset.
	 */
	public String getInitialWindowPerspectiveId() {
		return ConfigurationItems.getInitialPerspectiveId();
	}
	
	
	@Override
	public void preStartup() {
		// The update check runs only when silentUpdate is true. Any exception it throws is logged
		// and swallowed, so a failed check never stops startup.
		if (ConfigurationItems.isSilentUpdate()){
			try{
				P2Util.checkForUpdates();
				LogUtil.log(this, 1,"aggiornamenti controllati");
			}catch(Exception e){
				LogUtil.log(this, 4,Messages.DesktopController_UpdateImpossible);
			}
		}
		LogUtil.log(this, 1,"dopo aggiornamenti");
		// The delegate's preStartup runs after the update step, whether or not that step succeeded
		// or was skipped.
		AdvisorStore.getWorkbenchAdvisor().preStartup();
	}
	
	@Override
	public void postStartup() {
		AdvisorStore.getWorkbenchAdvisor().postStartup();
	}

	@Override
	public boolean preShutdown() {
		// The delegate decides whether shutdown may go ahead; returning false vetoes it.
		return AdvisorStore.getWorkbenchAdvisor().preShutdown();
	}
	
	@Override
	public void postShutdown() {
		// The delegate runs before the workspace save. save(true, null) does a full save with no
		// progress monitor, and a CoreException is only logged, so shutdown still finishes.
		AdvisorStore.getWorkbenchAdvisor().postShutdown();
		// il workspace (progetto onLine) si salva all'uscita, come fa l'IDE
		try {
			ResourcesPlugin.getWorkspace().save(true, null);
		} catch (CoreException e) {
			LogUtil.log(this, 4, "Impossibile salvare il workspace", e);
		}
	}
	
	/**
	 * Registra le immagini condivise dell'IDE usate dal workbench
	 */
	private void declareWorkbenchImages() {
		// Images are looked up in the org.eclipse.ui.ide bundle. For example, IMG_OBJS_ERROR_PATH
		// maps to $nl$/icons/full/obj16/error_tsk.png (the icons of Eclipse 4.34 are PNG).
		final String ICONS_PATH = "$nl$/icons/full/";	//$NON-NLS-1$
		final String PATH_ETOOL = ICONS_PATH + "etool16/";		//$NON-NLS-1$
		final String PATH_OBJECT = ICONS_PATH + "obj16/";		//$NON-NLS-1$

		// Each symbolic name is paired with a path inside this bundle; for example PATH_OBJECT +
		// "warn_tsk.png" gives $nl$/icons/full/obj16/warn_tsk.png.
		final String name = "org.eclipse.ui.ide"; //$NON-NLS-1$
		
		declareWorkbenchImage( name, "IMG_ETOOL_PROBLEM_CATEGORY", PATH_ETOOL + "problem_category.png", true); //$NON-NLS-1$ //$NON-NLS-2$
				
		declareWorkbenchImage(name, "IMG_OBJS_ERROR_PATH", PATH_OBJECT + "error_tsk.png", true); //$NON-NLS-1$ //$NON-NLS-2$
		declareWorkbenchImage(name, "IMG_OBJS_WARNING_PATH", PATH_OBJECT + "warn_tsk.png", true); //$NON-NLS-1$ //$NON-NLS-2$
		declareWorkbenchImage(name, "IMG_OBJS_INFO_PATH", PATH_OBJECT + "info_tsk.png", true); //$NON-NLS-1$ //$NON-NLS-2$
		
	}
	
	private void declareWorkbenchImage(String bundleId, String symbolicName, String path, boolean shared) {
		// The descriptor is resolved in the named bundle, not in this plug-in, so bundleId must be
		// the bundle that holds path; shared = true lets the workbench manage the image.
		ImageDescriptor desc = Activator.getImageDescriptor(bundleId, path);
		getWorkbenchConfigurer().declareImage(symbolicName, desc, shared);
	}	
	
	/**
	 * Pages opened without an explicit input get the workspace root.
	 */
	public IAdaptable getDefaultPageInput(){
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
