package it.talvalix.rcp.ui.preferences;

import it.talvalix.rcp.ui.preferences.entities.PreferenceBean;
import it.talvalix.rcp.ui.preferences.entities.ScopeEnum;
import it.talvalix.rcp.ui.preferences.entities.priv.EclipsePreferencePageTO;
import it.talvalix.rcp.ui.preferences.entities.priv.PreferencePageTO;
import it.talvalix.rcp.ui.preferences.util.PreferencesUtilRCP;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator. It holds the shared instance and the static page lists that Startup fills
 * from this plug-in's extension point.
 */
public class Activator extends AbstractUIPlugin {
	
	/** The plug-in ID */
	public static final String PLUGIN_ID = "it.talvalix.rcp.ui.preferences"; //$NON-NLS-1$
	
	/** The preference Map */
	public final static HashMap<String,String> preferenceMap = new HashMap<String,String>();

	/** Le preferencePage da visualizzare */
	public static ArrayList<PreferencePageTO> preferencePageList = new ArrayList<PreferencePageTO>();

	/** Le preferencePage contribution da visualizzare */
	public static ArrayList<PreferencePageTO> preferencePageContributionsList = new ArrayList<PreferencePageTO>();

	/** Recupera l'ultima pagina selezionata */
	public static String lastSelectedPage;

	/** Le preferencePage di eclipse da cancellare */
	public static ArrayList<EclipsePreferencePageTO> eclipsePreferencePageList = new ArrayList<EclipsePreferencePageTO>();

	// The shared instance
	private static Activator plugin;

	public static boolean showGeneralPage = false;
	public static boolean showSecurityPage = false;
	public static boolean showApplicazioniPage=true;
	/**
	 * JFace splits page paths on '/', so page ids are given as slash-separated paths.
	 */
	public PreferenceManager preferenceManager = new PreferenceManager('/');
	/**
	 * Both stores stay null until Startup's UI-thread task runs while a workbench window is
	 * active.
	 */
	public ScopedPreferenceStore preferenceStore;
	public ScopedPreferenceStore preferenceStoreInstance;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is set before createPreferences, so getDefault() already returns
		// this instance during that call.
		plugin = this;
		createPreferences();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault() returns null once stopping begins.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}


	/**
	 * Crea le preference prelevate dall'extension point.
	 */
	private void createPreferences() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		// Reads every element contributed to this plug-in's own extension point.
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor(PLUGIN_ID);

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
		// Only "preference" elements are handled here; page elements are handled by Startup. An
		// exception on one element abandons its remaining fields and moves on to the next element.
		for (int i = 0; i < extensions.length; i++) {
			IConfigurationElement element = extensions[i];
			try {
				String elementName = element.getName();
				if (elementName.equals("preference")) {
					String prefId = element.getAttribute("id");
					String prefScope = element.getAttribute("scope");
					// Any scope other than CONFIGURATION or INSTANCE, including a missing one,
					// keeps DEFAULT.
					ScopeEnum scope = ScopeEnum.DEFAULT;
					
					IConfigurationElement[] children = element.getChildren();
					
					PreferenceBean prefBean = new PreferenceBean();
					// The plug-in id is the contributing bundle's name, not this plug-in's id.
					prefBean.setPluginId(element.getContributor().getName());
					prefBean.setPrefId(prefId);
					
					if("CONFIGURATION".equals(prefScope)){
						scope = ScopeEnum.CONFIGURATION;
					}else if("INSTANCE".equals(prefScope)){
						scope = ScopeEnum.INSTANCE;
					}
					
					// One bean is reused for every preferenceField child, and its fieldId is
					// overwritten before each call. A reference kept past the call would therefore
					// see later ids.
					for(int j = 0 ; j < children.length ; j++){
						IConfigurationElement child = children[j];
						String childName = child.getName();
						if("preferenceField".equals(childName)){
							prefBean.setFieldId(child.getAttribute("id"));
							PreferencesUtilRCP.setInitialPreferenceValue(scope, prefBean, child.getAttribute("value"));
							
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
