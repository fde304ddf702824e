/*
 * Registers the preference pages declared in the it.talvalix.rcp.ui.preferences extension point
 * once the workbench has started. earlyStartup queues a task on the UI thread; when an active
 * window exists, that task creates the configuration-scope and instance-scope stores on the shared
 * Activator and then walks the extension elements. fillPreferenceList builds a tree of
 * PreferencePageTO objects from page and contribution elements, recursing into their children, and
 * records eclipsePreferencePage entries. The results go into Activator's static lists and show
 * flags. setDefaults writes each page's field defaults into the store that matches its scope, so
 * both stores must exist before the walk starts.
 */
package it.talvalix.rcp.ui.preferences;

import it.talvalix.rcp.ui.preferences.entities.PreferenceComboFieldBean;
import it.talvalix.rcp.ui.preferences.entities.PreferenceFieldBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.entities.priv.EclipsePreferencePageTO;
import it.talvalix.rcp.ui.preferences.entities.priv.PreferencePageTO;
import it.talvalix.rcp.ui.preferences.interfaces.IPreferences;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * All'avvio crea gli store di preference e registra le pagine definite nell'extension point.
 * 
 */
public class Startup implements IStartup {

	@Override
	public void earlyStartup() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		
		//creazione degli store e delle pagine con async exec sul thread dell'interfaccia utente
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				// With no active window, no stores are created and no pages are registered for
				// this run.
				if (window != null) {
					Activator.getDefault().preferenceStore = new ScopedPreferenceStore(new ConfigurationScope(), Activator.getDefault().getBundle().getSymbolicName());
					Activator.getDefault().preferenceStoreInstance = new ScopedPreferenceStore(new InstanceScope(), Activator.getDefault().getBundle().getSymbolicName());

					// The stores are assigned first because setDefaults reads them for every page;
					// a null store would fail inside the walk.
					createPreferencePages();
				}

			}
		});
 
	}
	/**
	 * Crea le pagine di preference prelevate dall'extension point.
	 */
	private void createPreferencePages() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg
				.getConfigurationElementsFor("it.talvalix.rcp.ui.preferences");

		fillPreferenceList(extensions, null);	
	}

	/**
	 * Riempie le lista delle preference prelevate dall'extension point. Cicla ricorsivamente la struttura di
	 * preference del plugin.xml.
	 * 
	 * @param extensions
	 *            l'array di nodi estratti dall'extension point.
	 * @param parent
	 *            l'eventuale foglia che "ingloba" i nodi figli, ovvero le informazioni sulle preference di
	 *            default.
	 */
	private void fillPreferenceList(IConfigurationElement[] extensions, PreferencePageTO parent) {
		for (int i = 0; i < extensions.length; i++) {
			IConfigurationElement element = extensions[i];
			try {
				String elementName = element.getName();
				// Other element names are ignored here, except eclipsePreferencePage below.
				if (elementName.equals("preferencePage") || elementName.equals("preferencePageContribution")) {
					String id = element.getAttribute("id");
					String parentId = element.getAttribute("parentId");

					try {
						// If the class cannot be instantiated, the CoreException is printed and
						// the whole element is skipped, including its children.
						IPreferences preferenceClass = (IPreferences) element.createExecutableExtension("class");
						PreferencePageTO prefPageTO = new PreferencePageTO();
						prefPageTO.id = id;
						prefPageTO.pluginId = element.getContributor().getName();
						prefPageTO.parentId = parentId;
						// Any page or contribution that loads turns on the general page; the two
						// known parent ids also turn on their own pages.
						Activator.showGeneralPage = true;
						
						if("it.talvalix.rcp.ui.preferences.page.security".equals(parentId)){
							Activator.showSecurityPage = true;
						}
						if("it.talvalix.rcp.ui.preferences.page.applicazioni".equals(parentId)){
							Activator.showApplicazioniPage = true;
						}
						
						prefPageTO.preferences = preferenceClass;
						setDefaults(prefPageTO);

						// Children are processed before this page is attached, so its subtree is
						// complete when it enters a parent or a list.
						IConfigurationElement[] children = element.getChildren();
						if (children != null && children.length > 0) {
							// chiamata ricorsiva per scendere di livello
							fillPreferenceList(children, prefPageTO);
						}

						// Nested pages hang only from their parent; only top-level elements go
						// into the static lists, split by element name.
						if (parent != null) {
							parent.addChild(prefPageTO);
						} else {
							if (elementName.equals("preferencePage")) {
								Activator.preferencePageList.add(prefPageTO);
							} else {
								Activator.preferencePageContributionsList.add(prefPageTO);
							}
						}
					} catch (CoreException e) {
						e.printStackTrace();
					}
				} else
					// Eventuali configurazioni di cancellazione preference
					if (elementName.equals("eclipsePreferencePage")) {

						EclipsePreferencePageTO eclipsePage = new EclipsePreferencePageTO();

						eclipsePage.path = element.getAttribute("path");
						eclipsePage.parentpath = element.getAttribute("parentPath");
						// The Boolean(String) constructor gives true only for "true", ignoring
						// case; a missing attribute gives false.
						eclipsePage.removeSubnodes = new Boolean(element.getAttribute("removeSubnodes"));

						Activator.eclipsePreferencePageList.add(eclipsePage);
					}
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void setDefaults(PreferencePageTO prefPageTO) {
		IPreferenceStore prefStore;
		// INSTANCE uses the instance store; DEFAULT and CONFIGURATION both use the configuration
		// store.
		if(prefPageTO.preferences.getScope() == ScopeEnum.INSTANCE){
			prefStore = Activator.getDefault().preferenceStoreInstance;
		}else{
			prefStore = Activator.getDefault().preferenceStore;
		}

		PreferenceFieldBean[] fields = prefPageTO.preferences.getPreferenceFields();
		// If a page declares no fields, or an empty array, no defaults are set.
		if(fields == null || fields.length == 0){
			return;
		}
		for(int i = 0; i < fields.length ; i++){
			PreferenceFieldBean field = fields[i];
			if(field != null){
				
				// The key has three parts; for example, plugin "a.b", page "p1" and field "color"
				// give "a.b/p1/color".
				String fieldId = prefPageTO.pluginId+"/"+prefPageTO.id+"/"+field.getFieldId();
				
				// An explicit default wins; a choice field falls back to its first option only
				// when it has no explicit default.
				if(field.getFieldDefaultValue() != null){
					prefStore.setDefault(fieldId, field.getFieldDefaultValue());
				}else if (field.getFieldType() == PreferenceFieldBean.FieldTypeEnum.COMBO
						|| field.getFieldType() == PreferenceFieldBean.FieldTypeEnum.RADIO) {
					
					PreferenceComboFieldBean comboField = (PreferenceComboFieldBean) field;
					// The fallback is the second column of the first row; for
					// {{"Red","r"},{"Blue","b"}} it is "r".
					String defColumnValue = comboField.getRadioLabelAndValues()[0][1];
					
					prefStore.setDefault(fieldId, defColumnValue);
				}
			}
		}

	}

}
