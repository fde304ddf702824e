/*
 * Bundle activator that, on start, keeps the bundle context in a static field and scans
 * contributions to the it.talvalix.rcp.core extension point for a "plugin" element, copying its
 * symbolicName attribute into a public static field that other code reads. Start throws when no
 * name was found, and stop clears the context.
 */
package it.talvalix.rcp.sanita.xmlUtil;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public static final String PLUGIN_ID = "it.talvalix.rcp.sanita.xmlUtil"; //$NON-NLS-1$

	private static BundleContext context;

	public static String APPICATION_SYMBOLIC_NAME = null;

	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {

		Activator.context = bundleContext;

		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor("it.talvalix.rcp.core");

		// When several "plugin" elements are contributed, each one overwrites the name, so the
		// last in registry order wins.
		for (int i = 0; i < extensions.length; i++) {

			IConfigurationElement element = extensions[i];

			if (element.getName().equals("plugin")) {
				APPICATION_SYMBOLIC_NAME = element.getAttribute("symbolicName");
				System.err.println("activator xmlUtil " + APPICATION_SYMBOLIC_NAME);
			}
		}

		// Throwing from start makes the framework fail this bundle's activation.
		if (APPICATION_SYMBOLIC_NAME == null) {
			throw new Exception("attributi dell'extension point richiesti: symbolicName ");
		}

	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
	}

}
