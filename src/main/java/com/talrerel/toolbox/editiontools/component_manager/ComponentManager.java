/*
 * The map is static, so every ComponentManager instance and the static get read one table.
 * getComponent only forwards to get.
 */
package com.talrerel.toolbox.editiontools.component_manager;

import java.util.HashMap;

/**
 * The components the whole scene shares, one per id; a node factory reads its shared components
 * from the manager it is given.
 */
public class ComponentManager {
    private static final HashMap<Object, Object> shared = new HashMap<>();

    /** The shared component of that id, or null when none is kept. */
    public static Object get(final Object componentId) {
        // A HashMap lookup: an absent id gives null, as does an id stored with a null value.
        return shared.get(componentId);
    }

    public Object getComponent(final Object componentId) {
        return get(componentId);
    }
}
