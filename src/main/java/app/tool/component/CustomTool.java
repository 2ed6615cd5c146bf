/*
 * Tool over a caller-supplied oriented box held in local space: positioning moves that box, and
 * each target request returns a copy placed in the world by the owner's transform.
 */
package app.tool.component;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import collision2.OrientedBox;
import vector.Vector32;
import app.editor.dimensions.MeasurementState;

public final class CustomTool extends AbstractComponentTool {
    public final OrientedBox target;

    public CustomTool(ComponentContainer2 owner, MeasurementState snapshot, OrientedBox target) {
        super(owner, snapshot);
        this.target = target;
    }

    @Override
    public final OrientedBox createTarget() {
        if (this.target == null) {
            return null;
        }
        // The owner must carry a TransformComponent; only the copy receives the world transform,
        // so repeated calls never compound it on the stored box.
        TransformComponent transformComponent =
                (TransformComponent) this.owner.getComponent(TransformComponentFactory.typeId);
        OrientedBox clone = this.target.copy();
        clone.setTransform(transformComponent.worldTransform);
        return clone;
    }

    @Override
    public final void applyPosition(Vector32 position) {
        OrientedBox orientedBox = this.target;
        if (orientedBox != null) {
            orientedBox.center.setFrom(position);
            // updateMatrix refreshes the box after its center moves, so later copies reflect the
            // new position.
            orientedBox.updateMatrix();
        }
    }
}
