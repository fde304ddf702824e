/*
 * Loads the localized strings from the messages resource bundle into the static String fields
 * through NLS when the class initializes.
 */
package it.talvalix.rcp.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "it.talvalix.rcp.ui.preferences.messages"; //$NON-NLS-1$

	public static String Preferences_Windows_Title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
