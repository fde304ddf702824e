package it.talvalix.rcp.update.handlers;

import it.talvalix.rcp.update.util.Messages;
import it.talvalix.rcp.update.util.P2Util;
import it.talvalix.utilities.log4j.LogUtil;

import java.net.URI;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.osgi.util.NLS;

/**
 * Comando it.talvalix.rcp.update.installa: apre la procedura di installazione del software della
 * piattaforma (p2) sul repository degli aggiornamenti, aggiunto prima ai repository conosciuti.
 */
public class InstallaSoftwareHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			URI uri = P2Util.getRepositoryURI();
			ProvisioningUI ui = ProvisioningUI.getDefaultUI();
			ui.getRepositoryTracker().addRepository(uri, null, ui.getSession());
			ui.openInstallWizard(null, null, null);
		} catch (Exception e) {
			String messaggio = NLS.bind(Messages.InstallaSoftwareHandler_Errore, e.getMessage());
			LogUtil.log(this, 4, messaggio, e);
			// chi esegue il comando (LaunchInstallSoftware) mostra l'errore all'utente
			throw new ExecutionException(messaggio, e);
		}
		return null;
	}
}
