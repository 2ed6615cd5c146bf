/*
 * Lazy singleton. getInstance is synchronized, so concurrent first calls still create one
 * registry, and every later call returns that same object.
 */
package com.talrerel.toolbox.editiontools.component_manager;

/** The application's one component registry, created on first use. */
public final class ComponentCatalog {
    private static ComponentRegistry instance;

    private ComponentCatalog() {
    }

    public static synchronized ComponentRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }
}
