/*
 * Command handler that restarts the workbench, enabled only when the configuration is multi-user.
 * After restart, start-up runs again, including DesktopController's login path.
 */
package it.talvalix.rcp.core.commands.handlers;

import it.talvalix.rcp.core.entity.ConfigurationItems;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;

public class SwitchUserHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// restart closes the workbench itself, so the next start goes through start-up again.
		PlatformUI.getWorkbench().restart();
		return null;
	}
	
	@Override
    public boolean isEnabled() {
        if (ConfigurationItems.isMultiUser()) {
               
                return true;
        }
        return false;
    }

}
