package it.talvalix.rcp.ui.preferences.entities;

/**
 * A choice field that reports the RADIO type and holds a column count, which starts at one.
 */
public class PreferenceRadioFieldBean extends PreferenceComboFieldBean{
	
	private int numColumns = 1;

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	@Override
	public FieldTypeEnum getFieldType() {
		return FieldTypeEnum.RADIO;
	}
	
}
