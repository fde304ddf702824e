/*
 * Reads and writes user preference values for a given field id, built from the plugin id and page
 * id taken from GeneralUserPreference. getValue first asks for the page field value; only if that
 * comes back null does it read the value under the userPreferences id and copy it back under the
 * page id through setValue.
 */
package it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.utils;

import it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.pages.GeneralUserPreference;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;

public class PreferenceUser {

	public static String deleteFile_fieldid = GeneralUserPreference.deleteFile_fieldId;

	private static void setValue(String value, String fieldId) {
		PreferenceBean prefBean = new PreferenceBean();
		prefBean.setPluginId(GeneralUserPreference.pluginId);
		prefBean.setPrefId(GeneralUserPreference.pageId);
		prefBean.setFieldId(fieldId);
		PreferencesUtilRCP.setPreferencePageFieldValue(prefBean, value);
	}
	
	public static String getValue(String fieldId) {
		PreferenceBean prefBean = new PreferenceBean();
		prefBean.setPluginId(GeneralUserPreference.pluginId);
		prefBean.setPrefId(GeneralUserPreference.pageId);
		prefBean.setFieldId(fieldId);		
		String value = PreferencesUtilRCP.getPreferencePageFieldValue(prefBean);
		
		// The fallback id is the same one GeneralUserPreference uses when it fills the field's
		// default value for the page.
		if (value == null) {
			prefBean = new PreferenceBean();
			prefBean.setPluginId(GeneralUserPreference.pluginId);
			prefBean.setPrefId("it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.userPreferences");
			prefBean.setFieldId(fieldId);		
			value = PreferencesUtilRCP.getPreferenceValue(prefBean);
			
			setValue(value, fieldId);
		}
		System.err.println("valore preferences cancella file "+value);
		return value;
	}
}
