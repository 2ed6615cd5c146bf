/*
 * Contract for looking components up by integer id. getComponent returns a component whose type
 * the caller chooses, and requireComponent is the throwing variant. hasComponent tests for an id
 * and removeComponent drops one.
 */
package com.talrerel.toolbox.editiontools.component_manager;

/**
 * An entity of the scene: holds its components by component id, and may have a parent.
 */
public interface ComponentContainer2 {
    void addNewComponent(Component component);

    <ComponentType extends Component> ComponentType getComponent(int componentId);

    /**
     * The component of that id; throws when the container has none.
     */
    <ComponentType extends Component> ComponentType requireComponent(int componentId);

    boolean hasComponent(int componentId);

    boolean removeComponent(int componentId);

    ComponentContainer2 getParent();
}
