package it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.pages;

import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.interfaces.IPreferences;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;

/**
 * Entry point per la definizione di Preferenze Utente <br>
 */
public class GeneralUserPreference implements IPreferences {

	/**
	 * Field id shared with PreferenceUser, which reads and writes the same key, so changing it
	 * changes both.
	 */
	public static String deleteFile_fieldId = "deleteFile"; 
	public static String pluginId = "it.talvalix.rcp.sanita.ricetteSsa.ui.preferences"; 
	public static String pageId = "it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.userPreference";
	
	/**
	 * Costruttore <br>
	 */
	public GeneralUserPreference() {}
	
	/**
	 * Restituisce l'etichetta per la visualizzazione nel'albero delle pagine di
	 * preferenze
	 */
	@Override
	public String getPageName() {
		return Messages.GeneralUserPreferences_Page_Name;
	}
	
	/**
	 * Restituisce il titolo della pagina di Preferenze Utente
	 */
	@Override
	public String getPageTitle() {
		return Messages.GeneralUserPreferences_PageTitle;
	}
	
	/**
	 * Restituisce la descrizione della pagina di Preferenze Utente
	 */
	@Override
	public String getDescription() {
		return Messages.GeneralUserPreferences_PageDesc;
	}

	/**
	 * Definizione dello scope di visibilita' della pagina di preferenze
	 * {@link ScopeEnum}
	 */
	@Override
	public ScopeEnum getScope() {
		// Controls where the page's preference values are kept.
		return ScopeEnum.CONFIGURATION;		
	}
	
	/**
	 * Definisce l'elenco dei campi che saranno mostrati nella pagina dei Preferenze Utente
	 */
	@Override
	public PreferenceFieldBean[] getPreferenceFields() {
		// The array length must equal the number of fields filled below.
		PreferenceFieldBean[] prefs = new PreferenceFieldBean[1];
		PreferenceFieldBean deleteFile= new PreferenceFieldBean();
		deleteFile.setFieldId(deleteFile_fieldId);
		deleteFile.setFieldLabel("cancellare file sorgente");
		deleteFile.setFieldType(PreferenceFieldBean.FieldTypeEnum.BOOLEAN);
		PreferenceBean prefBean = new PreferenceBean();
		prefBean.setPluginId(pluginId);
		// This id ends in "userPreferences", unlike pageId; PreferenceUser.getValue falls back to
		// this same id.
		prefBean.setPrefId("it.talvalix.rcp.sanita.ricetteSsa.ui.preferences.userPreferences");
		prefBean.setFieldId(deleteFile_fieldId);
		// The default shown is the stored value, read again each time the fields are built.
		String value = PreferencesUtilRCP.getPreferenceValue(prefBean);
		deleteFile.setFieldDefaultValue(value);
		prefs[0] = deleteFile;
		return prefs;
	}

	
	/**
	 * Restituisce sempre true perche' la pagina deve sempre apparire
	 */
	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public boolean isVisibleWithErrorMessage() {
		return false;
	}
	
	@Override
	public String getErrorMessage() {
		return null;
	}
	
	@Override
	public void performFinish() {
		
	}
}
