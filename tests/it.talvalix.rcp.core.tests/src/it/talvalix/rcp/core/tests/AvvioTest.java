package it.talvalix.rcp.core.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import it.talvalix.rcp.core.menus.PerspectiveSwitcherMenu;

/**
 * L'avvio reale del programma (applicazione it.talvalix.rcp.sanita.ricetteSsa.application con
 * utente gia' registrato): finestra della configurazione, progetto onLine con le sue cartelle, log.
 */
public class AvvioTest {

	@Test
	public void avvioApreFinestraProgettoELog() throws Exception {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assertEquals("Ricette SSA - Invio telematico", window.getShell().getText());
		assertTrue(window.getActivePage().getPerspective().getId().contains("introPerspective"));

		// il menu delle prospettive mette per prima quella di benvenuto, selezionata
		Menu menu = new Menu(window.getShell(), SWT.POP_UP);
		new PerspectiveSwitcherMenu().fill(menu, 0);
		assertEquals("Benvenuto", menu.getItem(0).getText());
		assertTrue(menu.getItem(0).getSelection());
		menu.dispose();

		// il progetto e' creato in earlyStartup, in un thread in background
		IProject progetto = ResourcesPlugin.getWorkspace().getRoot().getProject("onLine");
		long fine = System.currentTimeMillis() + 60000;
		while (!progetto.getFolder("fileInviati").exists() && System.currentTimeMillis() < fine) {
			while (Display.getCurrent().readAndDispatch()) {
			}
			Thread.sleep(100);
		}
		for (String cartella : new String[] { "temp", "repository", "fileValidati", "fileInviati" }) {
			assertTrue(cartella, progetto.getFolder(cartella).exists());
		}

		File logs = new File(Platform.getInstanceLocation().getURL().getFile(), "logs");
		assertTrue(new File(logs, "rcp.log").length() > 0);
		assertTrue(new File(logs, "sessionrcp.log").isFile());

		// la sessione finisce in "Prepara file", con l'intro chiusa: RiavvioTest riparte da qui
		PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand("it.talvalix.rcp.sanita.ricetteSsa.application.commands.openPreparaFile", null);
		assertNull(PlatformUI.getWorkbench().getIntroManager().getIntro());
	}
}
