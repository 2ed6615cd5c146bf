/*
 * Factory of a component type whose behaviour comes wholly from EffectComponentType.
 */
package interaction;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import effects.EffectComponentType;

/**
 * The factory of the scene's interaction components (kind 7 of the scene's component builder): like
 * the other kinds, no component type is registered for it, so it has no id and creates nothing.
 */
public final class InteractionComponentType extends EffectComponentType {
    /**
     * Ignores the registry it is given and builds a new instance on every call, so two calls never
     * share one.
     */
    public static InteractionComponentType create(final ComponentRegistry registry) {
        return new InteractionComponentType();
    }
}
