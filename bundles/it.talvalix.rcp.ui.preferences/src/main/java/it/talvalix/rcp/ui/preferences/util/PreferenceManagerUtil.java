package it.talvalix.rcp.ui.preferences.util;

import it.talvalix.rcp.ui.preferences.Activator;
import it.talvalix.rcp.ui.preferences.Messages;
import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.priv.EclipsePreferencePageTO;
import it.talvalix.rcp.ui.preferences.entities.priv.PreferenceNodeRCP;
import it.talvalix.rcp.ui.preferences.entities.priv.PreferencePageTO;
import it.talvalix.rcp.ui.preferences.pages.GeneralPreferences;
import it.talvalix.rcp.ui.preferences.pages.priv.PreferencePageRCP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Questa classe contiene i metodi da utilizzare nella creazione del Manager delle pagine di preferenze
 * 
 *
 */
public class PreferenceManagerUtil
{
    private PreferenceDialog pd;

    /**
     * Carica le pagine di preferenze sulla struttura di navigazione
     *
     * @param selectedPage
     *            - pagina di preferenza selezionata
     *
     */
    public void buildPreferencesTree (String selectedPage)
    {
        if (selectedPage == null)
        {
            selectedPage = PreferencesUtilRCP.getPreferenceValue(new PreferenceBean("it.talvalix.rcp.ui.preferences", PreferenceConstants.DIALOG_PREF, PreferenceConstants.LAST_SEL_PAGE));
        }
        
        // Both listeners copy every change of the two stores into Activator.preferenceMap, keyed
        // by property name, with the new value as a string.
        Activator.getDefault().preferenceStore.addPropertyChangeListener(new IPropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent event)
            {
                Activator.preferenceMap.put(event.getProperty(), event.getNewValue().toString());
            }
        });
        
        Activator.getDefault().preferenceStoreInstance.addPropertyChangeListener(new IPropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent event)
            {
                Activator.preferenceMap.put(event.getProperty(), event.getNewValue().toString());
            }
        });
        
        PreferenceManager pmdefault = PlatformUI.getWorkbench().getPreferenceManager();
        // The manager is emptied before it is refilled, so a repeated build does not add the same
        // nodes twice.
        if(Activator.getDefault().preferenceManager != null) {
            Activator.getDefault().preferenceManager.removeAll();
        }
        // Top-level pages go in first. A contribution whose parentId names one of them is attached
        // through addTo, which only finds a parent that is already in the manager.
        fillNodesTree(Activator.preferencePageList, null);
        fillNodesTree(Activator.preferencePageContributionsList, null);
        
        // Only workbench root pages whose id starts with "it.talvalix" are copied as they are. Other
        // workbench pages come in only through addEclipsePages.
        for(int i =0; i<pmdefault.getRootSubNodes().length; i++) {
            if(pmdefault.getRootSubNodes()[i].getId().startsWith("it.talvalix")) {
                Activator.getDefault().preferenceManager.addToRoot(pmdefault.getRootSubNodes()[i]);
            }
        }
        
        addEclipsePages(pmdefault);
        
        // Only the root level is sorted. Subnodes keep the order in which they were added.
        Activator.getDefault().preferenceManager = orderPreferenceManager(Activator.getDefault().preferenceManager);
    }

    /**
     * Crea e apre il dialog delle preferenze
     *
     * @param selectedPage
     *            - pagina di preferenza selezionata
     * @param shell
     *            - shell attuale
     *
     */
    public void createPreferenceDialog (String selectedPage, Shell shell)
    {
        // The dialog shows Activator's manager, so buildPreferencesTree must have filled it first.
        pd = new PreferenceDialog(shell, Activator.getDefault().preferenceManager);
        pd.setSelectedNode(selectedPage);
        
        // Stores the id of each page shown under LAST_SEL_PAGE. Pages that are not
        // PreferencePageRCP, such as workbench pages, throw ClassCastException here and are not
        // recorded.
        pd.addPageChangedListener(new IPageChangedListener(){
            public void pageChanged(PageChangedEvent event)
            {
                try
                {
                    String newPage = ((PreferencePageRCP) event.getSelectedPage()).getPageId();
                    PreferencesUtilRCP.setPreferenceValue(new PreferenceBean("it.talvalix.rcp.ui.preferences", PreferenceConstants.DIALOG_PREF, PreferenceConstants.LAST_SEL_PAGE), newPage);
                }
                catch (ClassCastException ex)
                {
                }
            }
        });
        
        pd.setPreferenceStore(Activator.getDefault().preferenceStore);
        // The dialog shell exists only after create(), so the title is set between create() and
        // open().
        pd.create();
        pd.getShell().setText(Messages.Preferences_Windows_Title);
        pd.open();
        
    }
    /**
     * Costruisce i vari nodi del manager collegandolo alle pagine di preferenze contenute nella lista
     *
     * @param list
     *            - lista di pagine di preferenze
     * @param n
     *            - nodo attuale che rappresenta la pagina di preferenza che andra' collegata
     * 
     */
    private void fillNodesTree(ArrayList<PreferencePageTO> list, PreferenceNodeRCP n) {
        // Builds the node for each page, then its children recursively. A child is attached to its
        // parent node regardless of its own parentId. If a page is not visible, its whole subtree
        // is dropped.
        for(int i = 0; i < list.size(); i++) {
            final PreferencePageTO prefPage = list.get(i);
            
            final PreferencePageRCP page = new PreferencePageRCP(prefPage, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
            
            PreferenceNodeRCP node = new PreferenceNodeRCP(prefPage.id, page);
            if(prefPage.children != null) {
                fillNodesTree(prefPage.children, node);
            }
            
            if(prefPage.preferences.isVisible()) {
                if(n != null) {
                    n.add(node);
                } else if(prefPage.parentId != null && !prefPage.parentId.equals("")) {                  
                    // A parentId of "general" becomes the path "/general", searched from the root.
                    Activator.getDefault().preferenceManager.addTo(PreferenceConstants.PATH_SEPARATOR + prefPage.parentId, node);
                } else {
                    Activator.getDefault().preferenceManager.addToRoot(node);
                }
            }
        }
    }
    
    /**
     * Ordina le pagine di preferenze
     *
     * @param pm
     *            - manager delle pagine di preferenze
     * 
     */
    private PreferenceManager orderPreferenceManager(PreferenceManager pm) {
        PreferenceManager orderedPm = new PreferenceManager('/');
        IPreferenceNode nodes[] = pm.getRootSubNodes();
        // The General page first, then by label, as PreferenceNodeRCP.compareTo orders; workbench
        // nodes are not Comparable, so the order is given here.
        Arrays.sort(nodes, Comparator.comparing((IPreferenceNode node) -> !node.getId().equals(GeneralPreferences.ID))
                .thenComparing(IPreferenceNode::getLabelText));
        for(int i=0; i<nodes.length; i++) {
            orderedPm.addToRoot(nodes[i]);
        }
        return orderedPm;
    }
    
    /**
     * Rimuove i sotto-nodi del nodo passatogli come input
     *
     * @param node
     *            - nodo di partenza
     * 
     */
    private IPreferenceNode removeSubnodes(IPreferenceNode node) {
        int childCount = node.getSubNodes().length;
        // Walks backwards and reads getSubNodes() again on each pass, so removing a child does not
        // shift the indexes still to be visited.
        for(int i=childCount-1; i>=0; i--) {
            node.remove(node.getSubNodes()[i]);
        }
        
        // Returns the same node it was given. Its children are removed from that node itself,
        // which is shared with the workbench manager.
        return node;
    }
    
    /**
     * Aggiunge le pagine di preferenze Eclipse al manager delle preferenze
     *
     * @param pm
     *            - manager delle pagine di preferenze
     * 
     */
    private void addEclipsePages(PreferenceManager pm) {
        for(int i=0; i<Activator.eclipsePreferencePageList.size(); i++) {
            EclipsePreferencePageTO eclipsePage = Activator.eclipsePreferencePageList.get(i);
            // Paths not found in the workbench manager are skipped without notice.
            IPreferenceNode node = pm.find(eclipsePage.path);
            if(node != null) {
                if(eclipsePage.removeSubnodes) {
                    node = removeSubnodes(node);
                }
                
                
                if(eclipsePage.parentpath != null) {
                    // Unlike fillNodesTree, parentpath is used exactly as given, with no separator
                    // added.
                    Activator.getDefault().preferenceManager.addTo(eclipsePage.parentpath, node);
                } else {
                    Activator.getDefault().preferenceManager.addToRoot(node);
                }
            }
        }
    }
}
