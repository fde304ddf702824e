/*
 * Keeps the desktop and window advisors in static fields, so code without a DesktopBoundary
 * reference can reach them. DesktopBoundary's constructor sets both; before that, the getters
 * return null.
 */
package it.talvalix.rcp.core.controller;

import it.talvalix.rcp.core.interfaces.IDesktopAdvisor;
import it.talvalix.rcp.core.interfaces.IWindowAdvisor;

public class AdvisorStore {

	private static IDesktopAdvisor workbenchAdvisor;
	private static IWindowAdvisor windowAdvisor;

	public static IDesktopAdvisor getWorkbenchAdvisor() {
		return workbenchAdvisor;
	}

	public static void setWorkbenchAdvisor(IDesktopAdvisor workbenchAdvisor) {
		AdvisorStore.workbenchAdvisor = workbenchAdvisor;
	}

	public static IWindowAdvisor getWindowAdvisor() {
		return windowAdvisor;
	}

	public static void setWindowAdvisor(IWindowAdvisor windowAdvisor) {
		AdvisorStore.windowAdvisor = windowAdvisor;
	}
	
	
}
