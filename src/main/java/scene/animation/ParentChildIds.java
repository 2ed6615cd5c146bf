package scene.animation;

import app.scene4.SubComponentObj;

/**
 * Ids of a sub-component and of its root parent.
 */
public final class ParentChildIds {
    public final long rootId, childId;

    public ParentChildIds(SubComponentObj subComponent) {
        rootId = subComponent.getRootParent().id;
        childId = subComponent.id;
    }

    /**
     * -1 marks both ids as absent.
     */
    public ParentChildIds() {
        rootId = -1;
        childId = -1;
    }
}
