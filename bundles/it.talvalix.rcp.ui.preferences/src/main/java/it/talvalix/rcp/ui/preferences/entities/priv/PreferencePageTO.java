/*
 * Mutable tree node that carries a page's preferences source, owning plugin id, own id and parent
 * id. Its child list is created on the first add.
 */
package it.talvalix.rcp.ui.preferences.entities.priv;

import it.talvalix.rcp.ui.preferences.interfaces.IPreferences;

import java.util.ArrayList;

public class PreferencePageTO {

	public IPreferences preferences;
	public String pluginId;
	public String id;
	public String parentId;
	public ArrayList<PreferencePageTO> children; 
	
	
	public void addChild(PreferencePageTO prefPages) {
		if (children == null) children = new ArrayList<PreferencePageTO>();
		children.add(prefPages);
	}
	
	public void removeChild(PreferencePageTO prefPages) {
		if (children != null) {
			children.remove(prefPages);
			// The list is reset to null once it is empty, so callers must treat a null list as
			// having no children.
			if (children.size() == 0) children = null;
		}
	}
	
}
