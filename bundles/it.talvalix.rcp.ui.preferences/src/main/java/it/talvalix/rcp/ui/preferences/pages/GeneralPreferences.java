/*
 * Definition of the page that PreferenceNodeRCP sorts ahead of its siblings, with configuration
 * scope, no fields, texts from Messages and visibility from Activator.showGeneralPage.
 */
package it.talvalix.rcp.ui.preferences.pages;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.util.AbstractPreferencePage;

/**
 * Definizione della pagina "Generale".
 */
public class GeneralPreferences extends AbstractPreferencePage {
	/**
	 * PreferenceNodeRCP.compareTo compares node ids against this value to place this page first in
	 * the tree.
	 */
	public static final String ID = "it.talvalix.rcp.ui.preferences.page.general";
	
	@Override
	public ScopeEnum getScope() {
		return ScopeEnum.CONFIGURATION;
	}

	@Override
	public PreferenceFieldBean[] getPreferenceFields() {
		// No fields, so the page built from this definition has no editors.
		return null;
	}

	@Override
	public String getPageTitle() {
		return Messages.GeneralPreferences_PageTitle;
	}

	@Override
	public String getPageName() {
		return Messages.GeneralPreferences_Page_Name;
	}

	@Override
	public String getDescription() {
		return Messages.GeneralPreferences_PageDesc;
	}

	@Override
	public boolean isVisible() {
		return Activator.showGeneralPage;
	}
}
