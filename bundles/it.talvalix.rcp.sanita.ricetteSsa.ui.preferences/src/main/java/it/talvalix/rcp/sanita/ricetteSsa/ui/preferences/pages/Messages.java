/*
 * Holds the localized strings for the preference pages: when the class is first loaded, the static
 * block fills each public static String field from the messages bundle, matching keys to field
 * names.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.pages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.pages.messages";

	public static String GeneralUserPreferences_PageTitle;
	public static String GeneralUserPreferences_PageDesc;
	public static String GeneralUserPreferences_Page_Name;

	public static String PreferencePageRCP_ErrMessage;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
