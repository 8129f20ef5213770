package com.daltevex.resources.properties;

/**
 * Told whenever a value of a PropertiesModel changes.
 */
public interface PropertiesListener {

    void propertiesChanged(PropertiesEvent event);
}
