/*
 * Action delegate for a workbench window that runs a fixed command through the window's handler
 * service when the action fires. If running the command throws, it shows an error dialog. init
 * must come before run, because run reads the window that init stores.
 */
package it.talvalix.rcp.core.actions;

import it.talvalix.rcp.core.properties.Messages;
import it.talvalix.rcp.core.util.RCPPlatformUIUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.handlers.IHandlerService;

public class IntroLaunchInstallSoftware implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;

	private static final String commandId = "it.talvalix.rcp.update.installa";

	public void run(IAction action) {
		IHandlerService handlerService = window.getService(IHandlerService.class);
		try {
			// A null trigger is passed; any exception from the command or its handler lands in the
			// catch below.
			handlerService.executeCommand(commandId, null);
		} catch (Exception e) {
			e.printStackTrace();
			RCPPlatformUIUtil.openDialog(MessageDialog.ERROR, window.getShell(), Messages.Commons_Error, Messages.Commons_ImpossibleExecuteOperation);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
		window = null;
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
}
