/*
 * Immutable pair of arguments handed to factories: the receiving container and the requested
 * component id. Both are set once and not checked for null.
 */
package com.talrerel.toolbox.editiontools.component_manager;

/**
 * What the factories are asked to build for: the container that receives the component and the id
 * of the component wanted.
 */
public final class ComponentContext {
    public final ComponentContainer2 container;
    public final ComponentId componentId;

    public ComponentContext(final ComponentContainer2 container, final ComponentId componentId) {
        this.container = container;
        this.componentId = componentId;
    }
}
