package it.talvalix.rcp.examples;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.PlatformUI;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Base degli esempi che chiedono un workbench con una pagina attiva (dialoghi di JobUtil,
 * navigatore): apre il workbench nella prospettiva degli esempi, esegue l'esempio nel thread
 * dell'interfaccia e chiude.
 */
public abstract class EsempioWorkbench implements IApplication {

	public static final String PROSPETTIVA = "it.talvalix.rcp.examples.prospettiva";

	/** Il corpo dell'esempio, nel thread dell'interfaccia con la finestra gia' aperta. */
	protected abstract void esegui() throws Exception;

	public Object start(IApplicationContext context) throws Exception {
		// il display non e' chiuso qui: l'evento di fine avvio del workbench puo' arrivargli dopo
		Display display = PlatformUI.createDisplay();
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return PROSPETTIVA;
			}

			public boolean preShutdown() {
				try {
					ResourcesPlugin.getWorkspace().save(true, null);
				} catch (CoreException e) {
					e.printStackTrace();
				}
				return true;
			}

			public void postStartup() {
				display.asyncExec(() -> {
					try {
						esegui();
					} catch (Exception e) {
						System.out.println("Errore: " + e);
						e.printStackTrace();
					} finally {
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		return EXIT_OK;
	}

	public void stop() {
	}

	/** Prospettiva vuota: le viste le apre l'esempio. */
	public static class Prospettiva implements IPerspectiveFactory {
		public void createInitialLayout(IPageLayout layout) {
			layout.setEditorAreaVisible(false);
		}
	}
}
