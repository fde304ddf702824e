/*
 * Command handler that logs a check-for-updates message and hands the whole update check to
 * P2Util.checkForUpdates, returning null without any result.
 */
package it.talvalix.rcp.core.commands.handlers;

import it.talvalix.rcp.core.properties.Messages;
import it.talvalix.rcp.update.util.P2Util;
import it.talvalix.utilities.log4j.LogUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class UpdateHandler  extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		LogUtil.log(this, 2, Messages.UpdateHandler_CheckUpdates, true);
		P2Util.checkForUpdates();
		return null;
	}
}
