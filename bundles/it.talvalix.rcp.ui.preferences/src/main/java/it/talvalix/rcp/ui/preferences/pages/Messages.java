/*
 * Localized strings for the page texts, filled by NLS from the messages bundle when the class
 * loads. Each public static field receives the bundle value of the key with the same name.
 */
package it.talvalix.rcp.ui.preferences.pages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "it.talvalix.rcp.ui.preferences.pages.messages"; //$NON-NLS-1$

	public static String GeneralPreferences_Page_Name;
	public static String GeneralPreferences_PageDesc;
	public static String GeneralPreferences_PageTitle;

	public static String SecurityPreferences_PageDesc;
	public static String SecurityPreferences_PageName;
	public static String SecurityPreferences_PageTitle;

	public static String ApplicazioniPreferences_PageDesc;
	public static String ApplicazioniPreferences_PageName;
	public static String ApplicazioniPreferences_PageTitle;

	/**
	 * Fallback error text that PreferencePageRCP shows when a page in error mode supplies no
	 * message of its own.
	 */
	public static String PreferencePageRCP_ErrMessage;

	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instances, since only the static fields are used.
	 */
	private Messages() {
	}
}
