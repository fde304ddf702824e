/*
 * Holds the three identifiers that name one preference value: the contributing plug-in, the
 * preference id and the field id. Activator fills one from a preference element and passes it to
 * PreferencesUtilRCP to set the initial value.
 */
package it.talvalix.rcp.ui.preferences.entities;

public class PreferenceBean{

	String pluginId;
	String prefId;
	String fieldId;
	
	public PreferenceBean(){
		
	}
	
	public PreferenceBean(String pluginId, String prefId, String fieldId) {
		super();
		this.pluginId = pluginId;
		this.prefId = prefId;
		this.fieldId = fieldId;
	}
	
	public String getPluginId() {
		return pluginId;
	}
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}
	public String getPrefId() {
		return prefId;
	}
	public void setPrefId(String prefId) {
		this.prefId = prefId;
	}
	public String getFieldId() {
		return fieldId;
	}
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	
	@Override
	public String toString() {
		return "PreferenceBean: pluginId:"+pluginId+" prefId:"+prefId+" fieldId:"+fieldId;
	}
}
