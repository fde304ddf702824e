package it.talvalix.rcp.ui.preferences.entities;

/**
 * A choice field whose options are rows of strings; it reports the COMBO type, which Startup uses
 * to find a fallback default.
 */
public class PreferenceComboFieldBean extends PreferenceFieldBean{

	private String [][] radioLabelAndValues;

	public String[][] getRadioLabelAndValues() {
		return radioLabelAndValues;
	}

	public void setRadioLabelAndValues(String[][] radioLabelAndValues) {
		this.radioLabelAndValues = radioLabelAndValues;
	}

	@Override	
	public FieldTypeEnum getFieldType() {
		return FieldTypeEnum.COMBO;
	}
	
}
