/*
 * Base for scene points drawn as 2D markers. Each update projects the world position through the
 * camera into screen coordinates, keeps them in tint and moves the render component there.
 * Subclasses pick the marker's look in refreshComponent, and setState switches to the selected
 * look through select2 when the state becomes POI_FOCUS. Each look change removes the render
 * component and adds a new config, so opacity and the last screen position are copied into it to
 * keep the marker in place.
 */
package app.visualization.objects;

import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;
import app.intersection.BoundingVolume;
import app.render.PointRender;
import app.render.PointRenderConfig;
import app.render2.CameraAdapter;
import app.scene4.AccessorizedObj;
import app.text.Strings2;
import collision2.OrientedBox;
import com.badlogic.gdx.math.Vector3;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import geom.VectorBase;
import geometry.Point2D;
import vector.Vector32;
import raycast.Ray3;
import cameras.Renderable2;

/**
 * Point of Interest
 */
public abstract class AbstractPartObj extends SimpleObj {
    /**
     * Extent of the point's bounding box; the static block sets it to 10 on each axis.
     */
    public static final Vector32 DEFAULT_SIZE;
    public ItemState state;
    public float opacity;
    public final Vector32 upAxis;
    /**
     * Last projected screen x and y, copied into each new render config so that a rebuilt marker
     * appears where the old one was.
     */
    public final Point2D tint;
    /**
     * When false, update stops moving the marker, which stays at its last screen position.
     */
    public boolean trackPosition;

    public AbstractPartObj(final BasicObj parentObj) {
        super(parentObj);

        this.upAxis = new Vector32(0.0f, 1.0f, 0.0f);
        this.tint = new Point2D(0.0f, 0.0f);
        this.trackPosition = true;
        ComponentRegistry.addComponents(this, new ShadeComponentSpec());
    }

    @Override
    public final AccessorizedObj getRootParent() {
        return (AccessorizedObj) super.getRootParent();
    }

    @Override
    public final AccessorizedObj getParent() {
        return (AccessorizedObj) super.getParent();
    }

    public abstract void refreshComponent();

    public void setOpacity(final float opacity) {
        this.opacity = opacity;
        final RenderableComponent renderableComponent = (RenderableComponent) ((SimpleObj) this).getComponent(EditionRenderComponent.typeId);
        // Only a PointRender takes the new alpha at once; other components get it only when a
        // later config is built from this.opacity.
        if (renderableComponent instanceof PointRender) {
            ((PointRender) renderableComponent).alpha = opacity;
        }
    }

    public void setState(final ItemState state) {
        // Nothing is redrawn when there is no render component or when the state is unchanged, but
        // the new state is stored either way.
        if ((RenderableComponent) ((SimpleObj) this).getComponent(EditionRenderComponent.typeId) != null && state != this.state) {
            if (state == ItemState.POI_FOCUS) {
                this.select2();
            } else {
                this.refreshComponent();
            }
        }
        this.state = state;
    }

    public void select2() {
        ComponentRegistry.removeComponent(this, EditionRenderComponent.typeId);
        final PointRenderConfig pointRenderConfig = new PointRenderConfig(BoxGroup.SELECTED, this.opacity);
        final float x = this.tint.x;
        final float y = this.tint.y;
        final Point2D position = pointRenderConfig.position;
        position.x = x;
        position.y = y;
        ComponentRegistry.addComponents(this, pointRenderConfig);
    }

    @Override
    public final OrientedBox getObjectBoundingBox() {
        final Vector32 position = this.getPosition();
        final Vector32 position2 = Strings2.cloneFrom(position, position);
        final Vector32 upAxis = this.upAxis;
        final VectorBase scaledAxis = Strings2.cloneFrom(upAxis, upAxis);
        final Vector32 default_SIZE = AbstractPartObj.DEFAULT_SIZE;
        // Centres the box half its size along the up axis above the point. With up (0,1,0) and
        // size 10, the dot product is 10, so the centre is the position plus (0,5,0).
        position2.add((Vector32) scaledAxis.scale(default_SIZE.dot(upAxis) / 2.0f));
        final Vector32 zero = Vector32.ZERO;
        final Vector32 from = new Vector32(zero);
        from.sub(upAxis);
        return new OrientedBox(default_SIZE, from, zero, this.upAxis, position2);
    }

    @Override
    public final boolean isARoom() {
        return false;
    }

    /**
     * Returns NONE for every ray, so these points never report a hit through this method.
     */
    @Override
    public final BoundingVolume intersect(final Ray3 ray3) {
        return BoundingVolume.NONE;
    }

    @Override
    public final void update(final Renderable2 renderable2) {
        final RenderableComponent renderableComponent = (RenderableComponent) ((SimpleObj) this).getComponent(EditionRenderComponent.typeId);
        // Example: a world point that the camera projects to (320, 240) sets tint to (320, 240)
        // and places the marker there. The projected z is dropped.
        if (this.trackPosition && renderableComponent != null) {
            final Vector32 worldPosition = this.getWorldPosition();
            final CameraAdapter cameraAdapter = (CameraAdapter) renderable2;
            final Vector3 vector3 = new Vector3(worldPosition.x, worldPosition.y, worldPosition.z);
            cameraAdapter.camera.project(vector3);
            final Vector32 vector4 = new Vector32(vector3.x, vector3.y, vector3.z);
            final float x = vector4.x;
            final float y = vector4.y;
            final Point2D tint = this.tint;
            tint.x = x;
            tint.y = y;
            renderableComponent.setPosition(x, y);
        }
    }

    static {
        DEFAULT_SIZE = new Vector32(10.0f, 10.0f, 10.0f);
    }
}
