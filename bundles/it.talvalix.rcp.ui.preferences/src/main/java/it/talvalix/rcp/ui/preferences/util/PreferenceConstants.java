package it.talvalix.rcp.ui.preferences.util;

/**
 * Classe 'PreferenceConstants' contiene le costanti impiegate nella creazione del manager per le pagine di Preferenze
 * 
 *
 */
public class PreferenceConstants
{
    /**
     * Joins plugin, page and field ids into store keys, and prefixes parentId to form a path from
     * the manager's root.
     */
    public final static String PATH_SEPARATOR = "/";
    /**
     * Key that holds the id of the page last shown in the preferences dialog.
     */
    public final static String LAST_SEL_PAGE = "it.talvalix.rcp.ui.preferences.lastSelectedPage"; //$NON-NLS-1$
    public final static String DIALOG_PREF = "it.talvalix.rcp.ui.preferences.dialogPreference"; //$NON-NLS-1$
    public final static String SECURITY_PAGE_ID = "it.talvalix.rcp.ui.preferences.page.security"; //$NON-NLS-1$
    public final static String GENERAL_PAGE_ID = "it.talvalix.rcp.ui.preferences.page.general"; //$NON-NLS-1$
    public final static String APPLICAZIONI_PAGE_ID = "it.talvalix.rcp.ui.preferences.page.applicazioni"; //$NON-NLS-1$
}
