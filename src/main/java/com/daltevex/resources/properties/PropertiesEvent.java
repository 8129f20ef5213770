/*
 * Built by PropertiesModel.setValue with the model passed as both source and model, so for those
 * events getSource and getPropertiesModel return the same object.
 */
package com.daltevex.resources.properties;

/**
 * Carries the sender and the properties model that changed to PropertiesListener callbacks.
 */
public class PropertiesEvent {

    /**
     * Both fields are final, so an event cannot change after listeners receive it.
     */
    public PropertiesEvent(Object source, PropertiesModel propertiesModel) {
        this.source = source;
        this.propertiesModel = propertiesModel;
    }

    public Object getSource() {
        return source;
    }

    public PropertiesModel getPropertiesModel() {
        return propertiesModel;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final Object source;
    private final PropertiesModel propertiesModel;
}
