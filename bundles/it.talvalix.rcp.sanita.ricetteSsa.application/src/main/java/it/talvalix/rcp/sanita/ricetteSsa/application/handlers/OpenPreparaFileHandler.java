/*
 * Command handler that switches the active window to the default perspective and then closes the
 * intro part.
 */
package it.talvalix.rcp.sanita.ricetteSsa.application.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;

public class OpenPreparaFileHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// Any failure opening the perspective is rethrown as an ExecutionException, so the intro
		// is closed only after the perspective has opened.
		try {
			// apro la prospettiva prepara file e chiudo l'intro part
			PlatformUI.getWorkbench().showPerspective("it.talvalix.rcp.sanita.ricetteSsa.application.perspectives.defaultperspective",
					PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		} catch (Exception e) {
			throw new ExecutionException("errore nell'apertura della prospettiva prepara file", e);
		}
		IIntroManager introManager = PlatformUI.getWorkbench().getIntroManager();
		IIntroPart intro = introManager.getIntro();
		introManager.closeIntro(intro);
		return null;
	}
}
