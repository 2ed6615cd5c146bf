/*
 * Default methods chain the alternative hook names into three paths, each ending in one method.
 * The id path ends in getComponentType, the coming-in path in onEnter and the going-out path in
 * onLeave. A component can override any one link, and every name above it then reaches the
 * override; names below it keep their defaults.
 */
package com.talrerel.toolbox.editiontools.component_manager;

/**
 * A part of an entity of the editor, kept by its container under its type id.
 * <p>
 * Components name their hooks in several ways (getTypeId, getComponentId, getType or
 * getComponentType for the id; initialize, onAttach, enable, show or onEnter when it comes into
 * use; onDetach, disable, hide or onLeave when it goes out). Each component overrides one name of
 * each hook, and the others hand on to it, so a caller may use any of them.
 */
public interface Component {

    /** The type id the container keys this component by. */
    default int getId() {
        return getTypeId();
    }

    default int getTypeId() {
        return getComponentId();
    }

    default int getComponentId() {
        return getType();
    }

    default int getType() {
        return getComponentType();
    }

    /**
     * With no link overridden, any id call ends here and throws. Overriding getType makes getId
     * return its value, while getComponentType still throws.
     */
    default int getComponentType() {
        throw new UnsupportedOperationException(getClass().getName() + " has no type id");
    }

    /** Called when the component comes into use (its container sets it up). */
    default void initialize() {
        onAttach();
    }

    /** Called when the component comes into use. */
    default void onAttach() {
        enable();
    }

    default void enable() {
        show();
    }

    default void show() {
        onEnter();
    }

    /**
     * Empty, so a component that overrides no coming-in hook does nothing when it comes into use.
     */
    default void onEnter() {
    }

    /** Called when the component goes out of use. */
    default void onDetach() {
        disable();
    }

    default void disable() {
        hide();
    }

    default void hide() {
        onLeave();
    }

    default void onLeave() {
    }

    /** Hands the component a change of what it follows. */
    default void onUpdate(final Object update) {
    }

    /** Releases what the component holds. */
    void dispose();
}
