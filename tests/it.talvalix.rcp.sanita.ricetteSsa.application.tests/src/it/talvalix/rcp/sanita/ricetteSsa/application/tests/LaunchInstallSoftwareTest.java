package it.talvalix.rcp.sanita.ricetteSsa.application.tests;

import static org.junit.Assert.assertEquals;

import it.talvalix.rcp.sanita.ricetteSsa.application.actions.LaunchInstallSoftware;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchWindow;
import org.junit.Test;

/**
 * L'azione "Installa nuovo software..." del menu Help, come la tratta il workbench.
 */
public class LaunchInstallSoftwareTest {

	@Test
	public void disposeLasciaApertaLaFinestra() throws Exception {
		// la finestra registra i metodi chiamati dall'azione
		List<String> chiamate = new ArrayList<String>();
		IWorkbenchWindow finestra = (IWorkbenchWindow) Proxy.newProxyInstance(IWorkbenchWindow.class.getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class }, (proxy, metodo, argomenti) -> {
					chiamate.add(metodo.getName());
					return metodo.getReturnType() == boolean.class ? Boolean.TRUE : null;
				});
		LaunchInstallSoftware azione = new LaunchInstallSoftware();
		azione.init(finestra);
		// il workbench rilascia l'azione, ad esempio nascondendo l'action set o chiudendo la finestra
		azione.dispose();
		assertEquals(new ArrayList<String>(), chiamate);
	}
}
