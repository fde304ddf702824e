package it.talvalix.rcp.core.eclipse;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Loar per la creazione delle action sulla window corrente
 *
 */
public class RCPActionBarAdvisor extends ActionBarAdvisor {
	
	public RCPActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * No actions are registered here, so the menu bar holds only contributed items, which
	 * postWindowOpen then indexes.
	 */
	protected void makeActions(IWorkbenchWindow window) {
		// nessuna action da registrare
	}




}
