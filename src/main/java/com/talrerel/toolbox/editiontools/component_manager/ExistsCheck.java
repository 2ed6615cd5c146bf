/*
 * Adapts the Component hook chains to three abstract methods. The id chain ends in getSystemKey,
 * every coming-in name ends in onAdded and every going-out name ends in onRemoved. Subclasses
 * still supply dispose, since it has no default here.
 */
package com.talrerel.toolbox.editiontools.component_manager;

/**
 * A component that a render system keeps for one container: the system that made it and the
 * renderer component of the container it follows. The container keys it by the system's key.
 */
public abstract class ExistsCheck implements Component {
    public final Object system;
    public final Object target;

    public ExistsCheck(final Object system, final Object target) {
        this.system = system;
        this.target = target;
    }

    public abstract void onAdded();

    public abstract void onRemoved();

    public abstract int getSystemKey();

    @Override
    public int getComponentType() {
        return getSystemKey();
    }

    @Override
    public void onEnter() {
        onAdded();
    }

    @Override
    public void onLeave() {
        onRemoved();
    }
}
