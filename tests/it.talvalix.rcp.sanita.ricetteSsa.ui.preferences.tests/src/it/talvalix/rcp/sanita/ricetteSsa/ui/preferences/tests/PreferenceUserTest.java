/*
 * Finds the preference page that the GeneralUserPreference plug-in contributes to the preferences
 * extension point. It then builds the storage key the page would use (plug-in id, page id and
 * field id joined by slashes) and writes a value under it. Finally it checks that
 * PreferenceUser.getValue reads back that same value through its own field constant.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.Test;

import it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.pages.GeneralUserPreference;
import it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.utils.PreferenceUser;
import it.talvalix.rcp.ui.preferences.Activator;

/**
 * Il valore che la pagina "Preferenze utente" salva (chiave plug-in/pagina/campo, con la pagina
 * registrata nell'extension point) e' quello che PreferenceUser legge per MoveToFileValidati.
 */
public class PreferenceUserTest {

	@Test
	public void leggeIlValoreSalvatoDallaPagina() {
		IConfigurationElement pagina = null;
		// If several contributions match, the last one found is kept.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(Activator.PLUGIN_ID)) {
			if (e.getContributor().getName().equals(GeneralUserPreference.pluginId) && "preferencePageContribution".equals(e.getName())) {
				pagina = e;
			}
		}
		assertNotNull(pagina);
		// gli store che Startup crea all'avvio
		Activator.getDefault().preferenceStore = new ScopedPreferenceStore(ConfigurationScope.INSTANCE, Activator.PLUGIN_ID);
		Activator.getDefault().preferenceStoreInstance = new ScopedPreferenceStore(InstanceScope.INSTANCE, Activator.PLUGIN_ID);
		// The page id comes from the extension's "id" attribute, not from a constant, so a change
		// in the registration shows up as a key mismatch.
		String chiave = GeneralUserPreference.pluginId + "/" + pagina.getAttribute("id") + "/" + GeneralUserPreference.deleteFile_fieldId;

		// The value goes into the configuration-scope store; getValue must read it from there.
		Activator.getDefault().preferenceStore.setValue(chiave, "true");
		assertEquals("true", PreferenceUser.getValue(PreferenceUser.deleteFile_fieldid));
	}
}
