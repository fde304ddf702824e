package it.talvalix.rcp.core;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "it.talvalix.rcp.core"; //$NON-NLS-1$

	/**
	 * Symbolic name del plug-in applicazione, dal suo contributo all'extension point
	 * it.talvalix.rcp.core (elemento "plugin", attributo "symbolicName").
	 */
	public static String APPICATION_SYMBOLIC_NAME = null;

	// The shared instance
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID)) {
			if (element.getName().equals("plugin")) { //$NON-NLS-1$
				APPICATION_SYMBOLIC_NAME = element.getAttribute("symbolicName"); //$NON-NLS-1$
			}
		}
		if (APPICATION_SYMBOLIC_NAME == null) {
			throw new Exception("attributi dell'extension point richiesti: symbolicName "); //$NON-NLS-1$
		}
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path.
	 */
	public static ImageDescriptor getImageDescriptor(String bundleId, String path) {
		return imageDescriptorFromPlugin(bundleId, path);
	}
}
