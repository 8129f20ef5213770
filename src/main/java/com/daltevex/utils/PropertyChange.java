package com.daltevex.utils;

import java.beans.PropertyChangeListener;

/**
 * A bean that reports the changes of its properties.
 */
public interface PropertyChange {

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
