/*
 * JFace preference node that orders nodes by label text. The node whose id equals
 * GeneralPreferences.ID sorts ahead of any other node.
 */
package it.talvalix.rcp.ui.preferences.entities.priv;

import it.talvalix.rcp.ui.preferences.pages.GeneralPreferences;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.ImageDescriptor;

public class PreferenceNodeRCP extends PreferenceNode implements Comparable<PreferenceNodeRCP> {
	
	public PreferenceNodeRCP(String id, IPreferencePage preferencePage) {
		super(id, preferencePage);
	}
	
	public PreferenceNodeRCP(String id, String label, ImageDescriptor image, String className) {
		super(id, label, image, className);
	}
	
	public PreferenceNodeRCP(String id) {
		super(id);
	}

	@Override
	public int compareTo(PreferenceNodeRCP another) {
		
		// This check runs before the one on the other node, so comparing the general node with
		// itself returns -1 rather than 0.
		if (this.getId().equals(GeneralPreferences.ID)) {
			return -1;
		}
		if (another.getId().equals(GeneralPreferences.ID)) {
			return 1;
		}
		
		// Plain String ordering is case-sensitive, so a label "Zeta" sorts before "alpha" because
		// 'Z' (90) is lower than 'a' (97).
		return this.getLabelText().compareTo(another.getLabelText());
	}
	
}
