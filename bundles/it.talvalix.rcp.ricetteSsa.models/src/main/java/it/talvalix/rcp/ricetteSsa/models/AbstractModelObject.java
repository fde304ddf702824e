/*
 * Gives subclasses one PropertyChangeSupport and the methods to add, remove and notify listeners.
 * A bound setter then only has to call firePropertyChange with the old and new value.
 */
package it.talvalix.rcp.ricetteSsa.models;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base dei modelli legati alla vista: notifica i cambi delle proprieta' ai binding.
 */
public abstract class AbstractModelObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Built with this as source, so events carry the subclass instance.
	 */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * PropertyChangeSupport fires nothing when old and new are equal and non-null: "a" over "a" is
	 * silent, while null over null still notifies.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
