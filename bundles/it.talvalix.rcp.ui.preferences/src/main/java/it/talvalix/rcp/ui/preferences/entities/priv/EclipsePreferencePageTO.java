/*
 * Plain holder for a preference page path, its parent path and a subnode-removal flag.
 */
package it.talvalix.rcp.ui.preferences.entities.priv;

public class EclipsePreferencePageTO {

	public String path;
	public String parentpath;
	public boolean removeSubnodes;
	
}
