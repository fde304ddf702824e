/*
 * Page definition with configuration scope and no fields, titled from the Messages security keys
 * and shown only when Activator.showSecurityPage is set.
 */
package it.talvalix.rcp.ui.preferences.pages;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.AbstractPreferencePage;

/**
 * Definizione della pagina "Sicurezza".
 */
public class SecurityPreferences extends AbstractPreferencePage {
	public static final String ID = "it.talvalix.rcp.ui.preferences.page.security";

	@Override
	public ScopeEnum getScope() {
		// CONFIGURATION scope makes PreferencePageRCP use the Activator's preferenceStore instead
		// of preferenceStoreInstance.
		return ScopeEnum.CONFIGURATION;
	}

	@Override
	public PreferenceFieldBean[] getPreferenceFields() {
		// Returning null yields a page with no field editors.
		return null;
	}

	@Override
	public String getPageTitle() {
		return Messages.SecurityPreferences_PageTitle;
	}

	@Override
	public String getPageName() {
		return Messages.SecurityPreferences_PageName;
	}

	@Override
	public String getDescription() {
		return Messages.SecurityPreferences_PageDesc;
	}

	@Override
	public boolean isVisible() {
		return Activator.showSecurityPage;
	}
}
