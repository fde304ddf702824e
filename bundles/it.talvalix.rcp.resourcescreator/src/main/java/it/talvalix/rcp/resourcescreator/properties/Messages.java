/*
 * Fills the public static string fields from the messages properties bundle when the class loads,
 * through NLS; the private constructor prevents instances.
 */
package it.talvalix.rcp.resourcescreator.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "it.talvalix.rcp.resourcescreator.properties.messages"; //$NON-NLS-1$
	
	public static String Startup_CreateResorucesTree;
	public static String Startup_Resources;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	private Messages() {
	}
}
