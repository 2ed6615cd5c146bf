/*
 * An information point on a furniture object. It is named from its data id, drawn with the INFO
 * look and placed by the position and orientation in its data.
 */
package app.visualization.objects;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.editor.components.EditionRenderComponent;
import app.render.PointRenderConfig;
import app.scene4.AccessorizedObj;
import app.text.Strings2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import geometry.Point2D;
import vector.Vector32;
import math.Matrix42;
import pois.InfoPointData;
import quaternion.Quaternion2;

public final class InfoPoint extends AbstractPartObj {
    public InfoPoint(final InfoPointData data, final AccessorizedObj accessorizedObj) {
        super(accessorizedObj);
        this.setName("InfoPoint_" + data.id);
        // Drawn before the transform is applied; opacity is still its default of 0 until
        // setOpacity is called.
        this.refreshComponent();
        ((TransformComponent) this.getComponent(TransformComponentFactory.typeId)).translate(new Matrix42(data.position, data.orientation));
        final Vector32 upAxis = this.upAxis;
        final Vector32 unit = Vector32.UNIT;
        final Vector32 from = Strings2.cloneFrom(unit, unit);
        final Quaternion2 rotation = this.getRotation();
        rotation.getClass();
        final Quaternion2 quaternion2 = new Quaternion2(rotation);
        // Uses the conjugate, so for a unit quaternion upAxis is the unit vector turned by the
        // inverse of the rotation. ConfigPoint.updateRotation uses the rotation itself.
        quaternion2.conjugate();
        from.rotate(quaternion2);
        from.normalize();
        upAxis.set(from);
    }

    /**
     * This is the only unfocused look; select2 comes from the base class, so focus switches to
     * SELECTED.
     */
    @Override
    public final void refreshComponent() {
        ComponentRegistry.removeComponent(this, EditionRenderComponent.typeId);
        final PointRenderConfig pointRenderConfig = new PointRenderConfig(BoxGroup.INFO, this.opacity);
        final float x = this.tint.x;
        final float y = this.tint.y;
        final Point2D position = pointRenderConfig.position;
        position.x = x;
        position.y = y;
        ComponentRegistry.addComponents(this, pointRenderConfig);
    }
}
