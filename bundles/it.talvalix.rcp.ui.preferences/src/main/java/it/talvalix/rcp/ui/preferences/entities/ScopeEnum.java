package it.talvalix.rcp.ui.preferences.entities;

/**
 * Startup sends INSTANCE to the instance store and sends the others to the configuration store.
 */
public enum ScopeEnum {
	DEFAULT, CONFIGURATION,INSTANCE;
}
