/*
 * Supplies localized UI strings for the user-choice, user-creation and default-user screens. When
 * the class is first loaded, its static initializer passes the bundle name and this class to
 * Eclipse's NLS, which reads the matching properties file and stores each value in the public
 * static String field of the same name. Callers then read the fields directly, such as
 * Messages.ChooseUser_4.
 */
package it.talvalix.rcp.security.custom.login.ui.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties file, resolved through the class loader as messages.properties
	 * in this package, with locale-suffixed variants chosen by NLS.
	 */
	private static final String BUNDLE_NAME = "it.talvalix.rcp.security.custom.login.ui.properties.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match a key in the bundle exactly, because NLS assigns values
	 * reflectively by name; renaming a field without its key leaves that field without its text.
	 */
	public static String ChooseUser_11;
	public static String ChooseUser_15;
	public static String ChooseUser_16;
	public static String ChooseUser_17;
	public static String ChooseUser_18;
	public static String ChooseUser_20;
	public static String ChooseUser_21;
	public static String ChooseUser_22;
	public static String ChooseUser_23;
	public static String ChooseUser_24;

	public static String ChooseUser_25;

	public static String ChooseUser_26;

	public static String ChooseUser_27;

	public static String ChooseUser_28;

	public static String ChooseUser_29;

	public static String ChooseUser_30;

	public static String ChooseUser_31;

	public static String ChooseUser_4;

	public static String ChooseUser_5;
	public static String ChooseUser_6;
	public static String ChooseUser_7;
	public static String ChooseUser_8;
	public static String CreateUser_0;
	public static String CreateUser_1;
	public static String CreateUser_10;

	public static String CreateUser_11;

	public static String CreateUser_12;

	public static String CreateUser_15;

	public static String CreateUser_19;

	public static String CreateUser_20;

	public static String CreateUser_21;

	public static String CreateUser_22;

	public static String CreateUser_23;

	public static String CreateUser_24;

	public static String CreateUser_25;

	public static String CreateUser_26;

	public static String CreateUser_29;

	public static String CreateUser_31;

	public static String CreateUser_32;

	public static String CreateUser_33;

	public static String CreateUser_34;

	public static String CreateUser_35;
	public static String CreateUser_36;
	public static String CreateUser_37;
	public static String CreateUser_38;
	public static String CreateUser_39;
	public static String CreateUser_5;
	public static String CreateUser_6;
	public static String CreateUser_7;

	public static String CreateUser_8;

	public static String CreateUser_9;

	public static String DefaultUser_1;

	public static String DefaultUser_2;

	public static String DefaultUser_3;

	public static String DefaultUser_21;

	public static String DefaultUser_22;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class only holds static fields.
	 */
	private Messages() {
	}
}
