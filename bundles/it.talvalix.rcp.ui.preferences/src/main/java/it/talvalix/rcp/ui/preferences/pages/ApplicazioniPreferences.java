/*
 * Page definition with configuration scope and no fields, whose title, name and description come
 * from the Messages bundle.
 */
package it.talvalix.rcp.ui.preferences.pages;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.AbstractPreferencePage;

/**
 * Definizione della pagina "Applicazioni".
 */
public class ApplicazioniPreferences extends AbstractPreferencePage {
	public static final String ID = "it.talvalix.rcp.ui.preferences.page.applicazioni";

	@Override
	public ScopeEnum getScope() {
		return ScopeEnum.CONFIGURATION;
	}

	@Override
	public PreferenceFieldBean[] getPreferenceFields() {
		// Because this returns null fields, PreferencePageRCP adds no editors and the page shows
		// only its title and description.
		return null;
	}

	@Override
	public String getPageTitle() {
		return Messages.ApplicazioniPreferences_PageTitle;
	}

	@Override
	public String getPageName() {
		return Messages.ApplicazioniPreferences_PageName;
	}

	@Override
	public String getDescription() {
		return Messages.ApplicazioniPreferences_PageDesc;
	}

	@Override
	public boolean isVisible() {
		// Visibility follows the same Activator.showGeneralPage flag as the general page, not a
		// flag of its own, so both pages appear or hide together.
		return Activator.showGeneralPage;
	}
}
