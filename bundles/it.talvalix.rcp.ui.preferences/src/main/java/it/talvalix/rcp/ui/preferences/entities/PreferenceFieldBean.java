package it.talvalix.rcp.ui.preferences.entities;

/**
 * Un campo di una pagina di preferenze: id, etichetta, tipo e valore di default.
 */
public class PreferenceFieldBean {

	/**
	 * Tipi di campo; PreferencePageRCP crea per ciascuno il suo field editor.
	 */
	public enum FieldTypeEnum {
		STRING, PASSWORD, BOOLEAN, RADIO, COMBO, FILE, FILE_NOEDIT, DIRECTORY, DIRECTORY_NOEDIT, INTEGER, FONT
	}

	private String fieldId;
	private String fieldLabel;
	private String fieldDefaultValue;
	private FieldTypeEnum fieldType = FieldTypeEnum.STRING;

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getFieldDefaultValue() {
		return fieldDefaultValue;
	}

	public void setFieldDefaultValue(String fieldDefaultValue) {
		this.fieldDefaultValue = fieldDefaultValue;
	}

	public FieldTypeEnum getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldTypeEnum fieldType) {
		this.fieldType = fieldType;
	}
}
