/*
 * Command handler that logs, then closes the active workbench window taken from the triggering
 * event context, and always returns null.
 */
package it.talvalix.rcp.core.commands.handlers;

import it.talvalix.utilities.log4j.LogUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("deprecation")
public class ExitHandler extends AbstractHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		LogUtil.log(this, 1, "exit application");
		HandlerUtil.getActiveWorkbenchWindow(event).close();
		return null;
	}
}
