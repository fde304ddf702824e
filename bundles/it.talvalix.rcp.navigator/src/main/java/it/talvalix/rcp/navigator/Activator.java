package it.talvalix.rcp.navigator;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "it.talvalix.rcp.navigator";

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor.
	 */
	public Activator() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// The map is filled on every start, after the shared instance is set. Since the map is
		// static and never cleared here, a restart writes its pairs again over the old ones.
		createNaturesMap();
	}

	/**
	 * Metodo che crea la mappa dei Nature Filter registrati per un navigatore.
	 */
	private void createNaturesMap() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg
				.getConfigurationElementsFor(PLUGIN_ID);
		for (int i = 0; i < extensions.length; i++) {
			IConfigurationElement element = extensions[i];
			@SuppressWarnings("unused")
			String elementContributor = element.getContributor().getName();
			String elementName = element.getName();
			// Only elements named ResourcesNavigator are read. If two elements name the same
			// perspectiveId, the one read last wins. A missing attribute is stored as a null key
			// or value.
			if (elementName.equals(RES_NAV_ELEM_KEY)) {
				String perspectiveId = element
						.getAttribute(PERSPECTIVE_ID_ATTR_KEY);
				String natureId = element.getAttribute(NATURE_ID_ATTR_KEY);
				/**
				 * Viene inserita nella mappa la coppia (perspectiveId,natureId).
				 */
				naturesMap.put(perspectiveId, natureId);
			}
		}
	}

	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared before super.stop, so getDefault returns null during
		// shutdown and after it.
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
	 * The Map of natures id
	 */
	public static final HashMap<String, String> naturesMap = new HashMap<String, String>();

	private static final String RES_NAV_ELEM_KEY = "ResourcesNavigator";
	private static final String PERSPECTIVE_ID_ATTR_KEY = "perspectiveId";
	private static final String NATURE_ID_ATTR_KEY = "natureId";
}
