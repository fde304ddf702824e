/*
 * Localized texts for the document viewer, loaded once by the static block: NLS fills each public
 * String field from the properties entry whose key matches the field name.
 */
package it.talvalix.rcp.ui.utils.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "it.talvalix.rcp.ui.utils.properties.messages"; //$NON-NLS-1$

	public static String VisualizzatoreDocumentiUtil_error;
	public static String VisualizzatoreDocumentiUtil_errorOpeningVisual;
	public static String VisualizzatoreDocumentiUtil_impossibleVisualizeDocument;

	public static String VisualizzatoreDocumentiView_title;
	/**
	 * Used through NLS.bind with the SWT error message, so its text can hold a {0} placeholder.
	 */
	public static String VisualizzatoreDocumentiView_browserNonDisponibile;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
