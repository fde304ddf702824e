/*
 * Holds the application settings as static fields. ConfigurationHandler.init fills them from the
 * XML configuration, and the workbench and window advisors and WindowHandler read them when the
 * workbench starts and windows open. Every accessor is static, so there is one set of values for
 * the class, and each setter call changes what every later reader sees. Until init runs, the
 * object fields are null and the booleans false, so an early reader gets a null perspective id,
 * title, size or tab style.
 */
package it.talvalix.rcp.core.entity;

import it.talvalix.rcp.core.xml.bean.TabStyle;

import org.eclipse.swt.graphics.Point;

/**
 * Questa classe contiene le informazioni per la configurazione
 * 
 *
 */

public class ConfigurationItems {

	private static ConfigurationItems configurationItems = new ConfigurationItems();
	
	private static String pluginId;		
	private static String initialPerspectiveId;
	private static String appName;	
	private static String windowTitle;	
	private static boolean showCoolbar;
	private static boolean showStatusline;
	private static boolean showToolbar;
	/**
	 * Passed to setShowPerspectiveBar in RCPWorkbenchWindowAdvisor.preWindowOpen.
	 */
	private static boolean showPerspectivebar;
	/**
	 * Passed to setShowProgressIndicator in the same method.
	 */
	private static boolean showProgressIndicator;	
	/**
	 * Built from the XML width and height, with x as the width and y as the height; WindowHandler
	 * passes it to the configurer as the initial window size.
	 */
	private static Point initialSize;
	/**
	 * Compared with TabStyle.CURVED before the window opens; only that value changes the tab
	 * preference.
	 */
	private static TabStyle tabStyle;
	private static boolean passwordRequired;
	private static boolean multiUser;
	/**
	 * When true, RCPWorkbenchAdvisor.preStartup runs the update check before it delegates.
	 */
	private static boolean silentUpdate;
	/**
	 * Read through getFullScreen rather than an is-prefixed getter; true maximizes the shell after
	 * the window opens.
	 */
	private static boolean isFullScreen;
	
	
	public static String getInitialPerspectiveId() {
		return initialPerspectiveId;
	}
	public static void setInitialPerspectiveId(String initialPerspectiveId) {
		ConfigurationItems.initialPerspectiveId = initialPerspectiveId;
	}
	public static String getAppName() {
		return appName;
	}
	public static void setAppName(String appName) {
		ConfigurationItems.appName = appName;
	}
	public static String getWindowTitle() {
		return windowTitle;
	}
	public static void setWindowTitle(String windowTitle) {
		ConfigurationItems.windowTitle = windowTitle;
	}
	public static boolean isShowCoolbar() {
		return showCoolbar;
	}
	public static void setShowCoolbar(boolean showCoolbar) {
		ConfigurationItems.showCoolbar = showCoolbar;
	}
	public static boolean isShowStatusline() {
		return showStatusline;
	}
	public static void setShowStatusline(boolean showStatusline) {
		ConfigurationItems.showStatusline = showStatusline;
	}
	public static boolean isShowToolbar() {
		return showToolbar;
	}
	public static void setShowToolbar(boolean showToolbar) {
		ConfigurationItems.showToolbar = showToolbar;
	}
	public static Point getInitialSize() {
		return initialSize;
	}
	public static void setInitialSize(Point initialSize) {
		ConfigurationItems.initialSize = initialSize;
	}	
	public static String getPluginId() {
		return pluginId;
	}
	public static void setPluginId(String pluginId) {
		ConfigurationItems.pluginId = pluginId;
	}
	
	public static TabStyle getTabStyle() {
		return tabStyle;
	}

	public static void setTabStyle(TabStyle tabStyle) {
		ConfigurationItems.tabStyle = tabStyle;
	}	

	public static boolean isShowPerspectivebar() {
		return showPerspectivebar;
	}

	public static void setShowPerspectivebar(boolean showPerspectivebar) {
		ConfigurationItems.showPerspectivebar = showPerspectivebar;
	}
	
	public static boolean isShowProgressIndicator() {
		return showProgressIndicator;
	}

	public static void setShowProgressIndicator(boolean showProgressIndicator) {
		ConfigurationItems.showProgressIndicator = showProgressIndicator;
	}

	public static boolean isPasswordRequired() {
		return passwordRequired;
	}

	public static void setPasswordRequired(boolean passwordRequired) {
		ConfigurationItems.passwordRequired = passwordRequired;
	}
	
	public static boolean isMultiUser() {
		return multiUser;
	}

	public static void setMultiUser(boolean multiUser) {
		ConfigurationItems.multiUser = multiUser;
	}
	
	public static boolean isSilentUpdate() {
		return silentUpdate;
	}

	public static void setSilentUpdate(boolean silentUpdate) {
		ConfigurationItems.silentUpdate = silentUpdate;
	}
	
	public static boolean getFullScreen() {
		return isFullScreen;
	}

	public static void setFullScreen(boolean isFullScreen) {
		ConfigurationItems.isFullScreen = isFullScreen;
	}

	
}
