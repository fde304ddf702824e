/*
 * Command handler that opens the system information dialog over the shell that was active when the
 * command ran.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.handlers;

import it.talvalix.rcp.sanita.ricetteSsa.application.dialogs.SystemInfoDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class SystemInfoHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Using the event's active shell as parent ties the dialog to the window that triggered
		// the command.
		Shell parentShell = HandlerUtil.getActiveShell(event);
		SystemInfoDialog mainDialog = new SystemInfoDialog(parentShell);
		mainDialog.open();
		return null;
	}

}
