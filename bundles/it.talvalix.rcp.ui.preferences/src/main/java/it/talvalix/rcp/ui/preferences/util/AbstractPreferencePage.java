package it.talvalix.rcp.ui.preferences.util;

import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.interfaces.IPreferences;

/**
 * Questa classe implementa l'interfaccia 'IPreferences' fornendo un'implementazione di default dei metodi in essa definiti
 * 
 *
 */
public abstract class AbstractPreferencePage implements IPreferences
{
    /* (non-Javadoc)
     * @see it.talvalix.rcp.ui.preferences.interfaces.IPreferences#getScope()
     */
    @Override
    public ScopeEnum getScope ()
    {
        // Pages that don't override this are INSTANCE-scoped, so setPreferencePageFieldValue
        // writes their fields into preferenceStoreInstance.
        return ScopeEnum.INSTANCE;
    }

    /* (non-Javadoc)
     * @see it.talvalix.rcp.ui.preferences.interfaces.IPreferences#isVisible()
     */
    @Override
    public boolean isVisible ()
    {
        // fillNodesTree adds a page's node, and with it all its child pages, only when this
        // returns true.
        return true;
    }

    /* (non-Javadoc)
     * @see it.talvalix.rcp.ui.preferences.interfaces.IPreferences#isVisibleWithErrorMessage()
     */
    @Override
    public boolean isVisibleWithErrorMessage ()
    {
        return false;
    }

    /* (non-Javadoc)
     * @see it.talvalix.rcp.ui.preferences.interfaces.IPreferences#getErrorMessage()
     */
    @Override
    public String getErrorMessage ()
    {
        // With the default of false above, there is no error message to show.
        return null;
    }

    /* (non-Javadoc)
     * @see it.talvalix.rcp.ui.preferences.interfaces.IPreferences#performFinish()
     */
    @Override
    public void performFinish ()
    {
    }
}
