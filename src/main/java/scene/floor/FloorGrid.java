/*
 * Builds the grid as a scene object named FloorGrid, with no physics and physical support turned
 * off, then moves it to the given point.
 */
package scene.floor;

import colors.Color4;
import colors.Colors;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import physics.PhysicMode;
import vector.Vector32;

/**
 * The grid shown under the selection while it is moved: on the floor, or behind a wall item. It
 * has no physics and starts at the given position.
 */
public final class FloorGrid extends SimpleObj {
    public static final Color4 WHITE = Colors.WHITE;

    public FloorGrid(final Model3D.Orientation orientation, final Vector32 position) {
        super(null);
        setName("FloorGrid");
        setPhysicMode(PhysicMode.NO_PHYSIC);
        setPhysicalSupport(false);
        // Only the three components are read, so later changes to the passed vector do not move
        // the grid.
        setPosition(position.x, position.y, position.z, false);
    }

    public FloorGrid(final Color4 color) {
        // Starts on the floor orientation at the origin.
        this(Model3D.Orientation.floor, new Vector32(0.0F, 0.0F, 0.0F));
    }
}
