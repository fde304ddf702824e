/*
 * Holds the bundle's localized texts. NLS fills each public static String field from the
 * properties bundle named below, matching each field name to a key, when the class is first
 * loaded.
 */
package it.talvalix.rcp.core.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS{

	private static final String BUNDLE_NAME = "it.talvalix.rcp.core.properties.messages"; //$NON-NLS-1$
	public static String Commons_ImpossibleExecuteOperation;
	public static String Commons_Error;
	
	public static String DesktopController_ErrorOpenDBCheckInstance;
	public static String DesktopController_LoginFailed;
	public static String DesktopController_UpdateImpossible;
	public static String DesktopController_Error;

	public static String UpdateHandler_CheckUpdates;

	public static String ExportLogHandler_OperationFailed;
	public static String ExportLogHandler_NotFound;
	public static String ExportLogHandler_ExceptionCreationIn;
	public static String ExportLogHandler_Error;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor means the class is used only through its static fields.
	 */
	private Messages() {
	}
}
