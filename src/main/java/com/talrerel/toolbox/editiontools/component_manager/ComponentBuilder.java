/*
 * One implementation per type. build receives the registry and returns that type's
 * ComponentFactory2.
 */
package com.talrerel.toolbox.editiontools.component_manager;

/**
 * Registered once per component type (its index is the type id); builds that type's factory when
 * the registry first needs it.
 */
public interface ComponentBuilder {
    ComponentFactory2 build(ComponentRegistry registry);
}
