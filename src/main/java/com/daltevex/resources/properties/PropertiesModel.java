package com.daltevex.resources.properties;

import com.daltevex.color.ColorModel;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds typed values (colours, fonts, numbers, ...) by string key and tells its listeners about
 * every change. Keys built from a class use its full name, as in "a.b.View.backgroundColor".
 */
public class PropertiesModel {

    public PropertiesModel() {
        values = new Hashtable();
        listeners = new Vector();
    }

    /**
     * Stores the value under the key and tells every listener.
     */
    public void setValue(String key, Object value) {
        values.put(key, value);
        firePropertiesChanged(new PropertiesEvent(this, this));
    }

    /**
     * Returns the value stored under the key, or null when there is none.
     */
    public Object getValue(String key) {
        return values.get(key);
    }

    public Object getValue(String prefix, String name) {
        return getValue(prefix + "." + name);
    }

    public Object getValue(Class c, String name) {
        return getValue(c.getName(), name);
    }

    public Object getValue(Class c, String sub, String name) {
        return getValue(c.getName() + "." + sub, name);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public Object getValue(Class c, String sub, String name, Object defaultValue) {
        final Object value = getValue(c, sub, name);
        return value != null ? value : defaultValue;
    }

    public boolean isAvailable(String key) {
        return values.containsKey(key);
    }

    public boolean isAvailable(Class c, String sub, String name) {
        return isAvailable(c.getName() + "." + sub + "." + name);
    }

    /**
     * Returns the colour of the ColorModel stored under the key, or null when there is none.
     */
    public Color getColor(String key) {
        final ColorModel colorModel = (ColorModel) getValue(key);
        return colorModel != null ? colorModel.getColor() : null;
    }

    public void addPropertiesListener(PropertiesListener listener) {
        listeners.addElement(listener);
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private void firePropertiesChanged(PropertiesEvent event) {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements()) {
            ((PropertiesListener) elements.nextElement()).propertiesChanged(event);
        }
    }

    private final Hashtable values;
    private final Vector listeners;
}
