package it.talvalix.rcp.ui.preferences.util;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.entities.priv.PreferencePageTO;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Questa classe contiene i metodi per la gestione delle pagine di preferenze
 * 
 *
 */
public class PreferencesUtilRCP
{
    /**
     * Recupera il valore di una preferenza
     *
     * @param prefBean
     *            - oggetto che contiene id del plugin e della preferenza
     *
     * @return valore della preferenza selezionata
     */
    public static String getPreferenceValue(PreferenceBean prefBean)
    {
        // Returns "" when the page node exists but has no such field, and null when no scope has
        // the page node.
        Preferences pref = getPreferenceNode(prefBean);
        if (pref != null)
        {
            return pref.get(prefBean.getFieldId(), "");
        }
        return null;
    }

    /**
     * Recupera il valore delle preferenze relativa a un determinato scope
     *
     * @param prefBean
     *            - oggetto che contiene i campi 'pluginId', 'prefId' (id della
     *            preferenza) e 'fieldId' (id del campo della preferenza)
     * @param scope
     *            - scope di cui fa parte la preferenza
     *
     * @return valore della preferenza
     */
    public static String getPreferenceValue(PreferenceBean prefBean, ScopeEnum scope)
    {
        // Same as the single-argument version, but looks in one scope only, with no fallback.
        Preferences pref = getPreferenceNode(prefBean, scope);
        if (pref != null)
        {
            return pref.get(prefBean.getFieldId(), "");
        }
        return null;
    }

    /**
     * Recupera il valore relativo a un determinato campo di una preferenza
     * memorizzato dall'utente nel preference store
     *
     * @param prefBean
     *            - oggetto che contiene i campi 'pluginId', 'prefId' (id della
     *            preferenza) e 'fieldId' (id del campo della preferenza)
     *
     * @return valore della preferenza
     */
    public static String getPreferencePageFieldValue(PreferenceBean prefBean)
    {
        return getPreferencePageFieldValue(prefBean, false);
    }

    /**
     * Recupera il valore relativo a un determinato campo di una preferenza
     * memorizzato dall'utente nel preference store
     *
     * @param prefBean
     *            - oggetto che contiene i campi 'pluginId', 'prefId' (id della
     *            preferenza) e 'fieldId' (id del campo della preferenza)
     * @param returnDefault
     *            - flag che indica se si vuole recuperare il valore di default
     *            se non e' presente nel preference store
     *
     * @return valore della preferenza
     */
    public static String getPreferencePageFieldValue(PreferenceBean prefBean, boolean returnDefault)
    {
        String fieldId;
        try
        {
            // Builds a key such as "plugin/page/field" from pluginId "plugin", prefId "page" and
            // fieldId "field".
            fieldId = prefBean.getPluginId() + PreferenceConstants.PATH_SEPARATOR + prefBean.getPrefId() + PreferenceConstants.PATH_SEPARATOR + prefBean.getFieldId();
            // Looks in preferenceStore first, then in preferenceStoreInstance. Defaults are
            // excluded from both checks, so a default counts only when returnDefault is true, and
            // it is then read from preferenceStore.
            if (isFieldInStore(Activator.getDefault().preferenceStore, fieldId, false))
            {
                return Activator.getDefault().preferenceStore.getString(fieldId);
            }
            else if (isFieldInStore(Activator.getDefault().preferenceStoreInstance, fieldId, false))
            {
                return Activator.getDefault().preferenceStoreInstance.getString(fieldId);
            }
            else
            {
                if (!returnDefault)
                {
                    return null;
                }
                else
                {
                    return Activator.getDefault().preferenceStore.getString(fieldId);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a null bean, is reported as null, the same as a missing value.
            return null;
        }
    }

    /**
     * Imposta un valore a un determinato campo di una preferenza tramite il
     * preference store
     *
     * @param prefBean
     *            - oggetto che contiene i campi 'pluginId', 'prefId' (id della
     *            preferenza) e 'fieldId' (id del campo della preferenza)
     * @param fieldValue
     *            - valore da impostare al campo specificato nel parametro
     *            precedente
     * 
     */
    public static void setPreferencePageFieldValue(PreferenceBean prefBean, String fieldValue)
    {
        String fieldId;
        try
        {
            fieldId = prefBean.getPluginId() + PreferenceConstants.PATH_SEPARATOR + prefBean.getPrefId() + PreferenceConstants.PATH_SEPARATOR + prefBean.getFieldId();
            PreferencePageTO prefPageTO = getPrefPageById(prefBean.getPrefId());
            if (prefPageTO != null)
            {
                // The scope comes from the page that owns the field. An unknown page id, or the
                // DEFAULT scope, writes nothing.
                ScopeEnum scope = prefPageTO.preferences.getScope();
                if (scope == ScopeEnum.CONFIGURATION)
                {
                    Activator.getDefault().preferenceStore.setValue(fieldId, fieldValue);
                }
                else if (scope == ScopeEnum.INSTANCE)
                {
                    Activator.getDefault().preferenceStoreInstance.setValue(fieldId, fieldValue);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Imposta il valore di una preferenza
     *
     * @param prefBean
     *            - oggetto che contiene id del plugin e della preferenza
     * @param fieldValue
     *            - valore da impostare al campo specificato
     * 
     */
    public static void setPreferenceValue(PreferenceBean prefBean, String fieldValue)
    {
        // Writes into the first existing page node, which may be in the configuration scope, not
        // only in the instance scope. A node only in the default scope, which is never stored, is
        // not written. No flush is called here.
        Preferences preferences = getPreferenceNode(prefBean);
        if (preferences != null && !preferences.absolutePath().startsWith("/" + DefaultScope.SCOPE + "/"))
        {
            preferences.put(prefBean.getFieldId(), fieldValue);
        }
        else
        {
            // No stored scope has the page node yet, so it is created in the instance scope.
            setInitialPreferenceValue(ScopeEnum.INSTANCE, prefBean, fieldValue);
        }

    }

    /**
     * Imposta un valore iniziale a una preferenza
     *
     * @param scope
     *            - scope a cui andra' a far parte la preferenza
     * @param prefBean
     *            - oggetto che contiene id del plugin e della preferenza
     * @param fieldValue
     *            - valore da impostare al campo specificato
     * 
     */
    public static void setInitialPreferenceValue(ScopeEnum scope, PreferenceBean prefBean, String fieldValue)
    {
        IScopeContext scopeContext = createScopeIfNotExists(scope, prefBean.getPluginId());
        Preferences preferences = scopeContext.getNode(prefBean.getPluginId());

        // node() creates the page child if it is missing.
        Preferences pref = preferences.node(prefBean.getPrefId());
        pref.put(prefBean.getFieldId(), fieldValue);
    }

    /**
     * Crea un oggetto che contiene la lista di scope disponibili se non e'
     * gia'stato creato
     * 
     * @param scope
     *            - scope a di cui fa parte la preferenza per la quale si
     *            richiede la creazione dell'oggetto contenente la lista di
     *            scope disponibili
     * @param pluginId
     *            - id del plugin che appartiene allo scope
     *
     * @return istanza di 'IScopeContext'
     */
    private static IScopeContext createScopeIfNotExists(ScopeEnum scope, String pluginId)
    {
        IScopeContext scopeContext = getScope(scope);
        if (scopeContext.getNode(pluginId) == null)
        {
            // The store is built only for what its constructor does. The instance itself is
            // discarded.
            new ScopedPreferenceStore(scopeContext, pluginId);
        }
        return scopeContext;
    }

    /**
     * Recupera la lista di scope disponibile per la preferenza
     *
     * @param scope
     *            - scope di cui fa parte la preferenza
     *
     * @return istanza di 'IScopeContext'
     */
    private static IScopeContext getScope(ScopeEnum scope)
    {
        IScopeContext scopeContext;
        switch (scope)
        {
            case DEFAULT:
                scopeContext = new DefaultScope();
                break;
            case CONFIGURATION:
                scopeContext = new ConfigurationScope();
                break;
            case INSTANCE:
                scopeContext = new InstanceScope();
                break;
            // Any value not listed above falls back to DefaultScope. A new context object is made
            // on every call.
            default:
                scopeContext = new DefaultScope();
        }
        return scopeContext;
    }

    /**
     * Recupera il nodo che contiene il valore della preferenza
     *
     * @param prefBean
     *            - oggetto che contiene id del plugin e della preferenza
     * @param scope
     *            - scope a di cui fa parte la preferenza
     *
     * @return istanza di 'Preferences' contenente le varie informazioni della
     *         preferenza (es.: id, valore della preferenza...)
     */
    private static Preferences getPreferenceNode (PreferenceBean prefBean, ScopeEnum scope)
    {
        IScopeContext scopeContext = getScope(scope);
        Preferences prefNode = scopeContext.getNode(prefBean.getPluginId());
        if (prefNode != null)
        {
            try
            {
                // nodeExists is checked first because node() would create the missing child as a
                // side effect of a read.
                if (prefNode.nodeExists(prefBean.getPrefId()))
                {
                    return prefNode.node(prefBean.getPrefId());
                }
            }
            catch (BackingStoreException e)
            {
                // A backing-store failure is treated the same as a missing node.
                return null;
            }
        }

        return null;
    }

    /**
     * Recupera il nodo contenente il valore della preferenza
     *
     * @param prefBean
     *            - oggetto che contiene id del plugin e della preferenza
     *
     * @return istanza di 'Preferences' contenente le varie informazioni della
     *         preferenza (es.: id, valore della preferenza...)
     */
    private static Preferences getPreferenceNode(PreferenceBean prefBean)
    {
        // Search order is instance, then configuration, then default. The first scope that has the
        // page node wins, even if that node lacks the requested field. A BackingStoreException in
        // one scope moves on to the next.
        IScopeContext scopeContext = getScope(ScopeEnum.INSTANCE);

        Preferences prefNode = scopeContext.getNode(prefBean.getPluginId());
        if (prefNode != null)
        {
            try
            {
                if (prefNode.nodeExists(prefBean.getPrefId()))
                {
                    return prefNode.node(prefBean.getPrefId());
                }
            }
            catch (BackingStoreException e)
            {
            }
        }

        scopeContext = getScope(ScopeEnum.CONFIGURATION);
        prefNode = scopeContext.getNode(prefBean.getPluginId());
        if (prefNode != null)
        {
            try
            {
                if (prefNode.nodeExists(prefBean.getPrefId()))
                {
                    return prefNode.node(prefBean.getPrefId());
                }
            }
            catch (BackingStoreException e)
            {
            }
        }

        scopeContext = getScope(ScopeEnum.DEFAULT);

        prefNode = scopeContext.getNode(prefBean.getPluginId());
        if (prefNode != null)
        {
            try
            {
                if (prefNode.nodeExists(prefBean.getPrefId()))
                {
                    return prefNode.node(prefBean.getPrefId());
                }
            }
            catch (BackingStoreException e)
            {
            }
        }
        return null;
    }

    /**
     * Metodo che verifica la presenza di un determinato campo in un
     * preferenceStore
     *
     * @param store
     *            - preferenceStore che verra' controllato
     * @param name
     *            - campo da cercare all'interno del preferenceStore
     * @param searchDefaultField
     *            - flag per indicare se includere nella ricerca i nodi di default
     *
     * @return 'true' se esiste, 'false' se non esiste
     */
    private static boolean isFieldInStore(ScopedPreferenceStore store, String name, boolean searchDefaultField)
    {
        if (name == null)
        {
            return false;
        }
        // The service searches the nodes in order and returns the null default when the key is
        // absent. A stored empty string still counts as present.
        String fieldValue = Platform.getPreferencesService().get(name, null, store.getPreferenceNodes(searchDefaultField));

        if (fieldValue != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Restituisce l'oggetto relativo alla pagina delle preferenze specificata
     * dall'id
     *
     * @param prefPageId
     *            - id della pagina delle preferenze
     *
     * @return oggetto della pagina delle preferenze con l'id specificato
     */
    private static PreferencePageTO getPrefPageById(String prefPageId)
    {
        // Only top-level entries of the two lists are searched; child pages are not. On duplicate
        // ids, the first match in preferencePageList wins.
        for (PreferencePageTO prefPageTO : Activator.preferencePageList)
        {
            if (prefPageTO.id.equals(prefPageId))
            {
                return prefPageTO;
            }
        }
        for (PreferencePageTO prefPageTO : Activator.preferencePageContributionsList)
        {
            if (prefPageTO.id.equals(prefPageId))
            {
                return prefPageTO;
            }
        }
        return null;
    }
}
