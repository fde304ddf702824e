/*
 * Contract for a preference page definition: its storage scope, field list, texts, visibility
 * flags with an optional error message, and a hook run after the page's values are accepted.
 */
package it.talvalix.rcp.ui.preferences.interfaces;

import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;

public interface IPreferences {
	public ScopeEnum getScope();
	public PreferenceFieldBean[] getPreferenceFields();
	public String getPageTitle();
	public String getPageName();
	public String getDescription();
	public boolean isVisible();
	public boolean isVisibleWithErrorMessage();
	public String getErrorMessage();
	public void performFinish();
}
