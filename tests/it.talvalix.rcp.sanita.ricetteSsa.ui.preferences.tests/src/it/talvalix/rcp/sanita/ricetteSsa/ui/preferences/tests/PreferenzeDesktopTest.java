/*
 * Checks two parts of the preferences plug-in. The first is that buildPreferencesTree copies
 * workbench pages with "it.talvalix" ids into the root of the Activator's own PreferenceManager,
 * in sorted order. The second is that PreferencesUtilRCP writes a chosen value to the instance
 * scope and leaves the default-scope initial value as it was. Both tests replace the Activator's
 * two preference stores, just as Startup does.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.tests;

import static org.junit.Assert.assertEquals;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.Test;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.PreferenceManagerUtil;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;

/**
 * Il dialogo delle preferenze (PreferenceHandler) di it.talvalix.rcp.ui.preferences: l'albero delle
 * pagine e i valori che vi si impostano.
 */
public class PreferenzeDesktopTest {

	@Test
	public void alberoConPagineDelWorkbench() {
		// pagine del workbench con id "it.talvalix...": entrano nella radice dell'albero, in ordine
		PreferenceManager workbench = PlatformUI.getWorkbench().getPreferenceManager();
		// B is added before A, so the expected "Prova A;Prova B;" shows that the tree sorts the
		// pages rather than keeping insertion order.
		PreferenceNode b = new PreferenceNode("it.talvalix.prova.b", "Prova B", null, null);
		PreferenceNode a = new PreferenceNode("it.talvalix.prova.a", "Prova A", null, null);
		workbench.addToRoot(b);
		workbench.addToRoot(a);
		try {
			Activator.getDefault().preferenceStore = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, Activator.PLUGIN_ID);
			Activator.getDefault().preferenceStoreInstance = new ScopedPreferenceStore(InstanceScope.INSTANCE, Activator.PLUGIN_ID);
			// Only the nodes with the test prefix are collected below, so other pages in the root
			// do not affect the result.
			new PreferenceManagerUtil().buildPreferencesTree(null);
			StringBuilder radice = new StringBuilder();
			for (IPreferenceNode nodo : Activator.getDefault().preferenceManager.getRootSubNodes()) {
				if (nodo.getId().startsWith("it.talvalix.prova")) {
					radice.append(nodo.getLabelText()).append(';');
				}
			}
			assertEquals("Prova A;Prova B;", radice.toString());
		} finally {
			// The workbench PreferenceManager is shared by the whole runtime, so the test nodes
			// are removed even when the assertion fails.
			workbench.remove(a);
			workbench.remove(b);
		}
	}

	@Test
	public void valoreImpostatoSalvatoNelloScopeInstance() {
		// il nodo della pagina c'e' solo nello scope default, come dopo i valori iniziali di plugin.xml
		PreferenceBean campo = new PreferenceBean(Activator.PLUGIN_ID, "paginaDiProva", "campo");
		// The node starts out only in the default scope. setPreferenceValue must then create the
		// value in the instance scope, while reading the default scope still gives "iniziale".
		PreferencesUtilRCP.setInitialPreferenceValue(ScopeEnum.DEFAULT, campo, "iniziale");
		PreferencesUtilRCP.setPreferenceValue(campo, "scelto");
		assertEquals("scelto", PreferencesUtilRCP.getPreferenceValue(campo, ScopeEnum.INSTANCE));
		assertEquals("iniziale", PreferencesUtilRCP.getPreferenceValue(campo, ScopeEnum.DEFAULT));
	}
}
