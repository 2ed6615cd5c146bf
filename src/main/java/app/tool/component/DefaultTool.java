/*
 * Tool whose target is the owner's intersection bounds, with no positioning of its own.
 */
package app.tool.component;

import app.intersection.IntersectionComponent;
import app.intersection.IntersectionFactory;
import collision2.OrientedBox;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import app.editor.dimensions.MeasurementState;
import vector.Vector32;

public final class DefaultTool extends AbstractComponentTool {
    protected DefaultTool() {
        super(null, null);
    }

    public DefaultTool(ComponentContainer2 owner, MeasurementState snapshot) {
        super(owner, snapshot);
    }

    @Override
    public final OrientedBox createTarget() {
        // The owner's bounds object itself is returned, not a copy, so a caller that edits it
        // edits the component's bounds; the result is null when the owner has no
        // IntersectionComponent.
        IntersectionComponent intersectionComponent =
                (IntersectionComponent) this.owner.getComponent(IntersectionFactory.typeId);
        if (intersectionComponent == null) {
            return null;
        }
        return intersectionComponent.worldBounds;
    }

    @Override
    public final void applyPosition(Vector32 position) {
    }
}
