package app.tool.component;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import collision2.OrientedBox;
import doors.DoorBuilderParams;
import java.util.HashMap;
import vector.Vector32;
import tools.ToolBounds;
import tools.ToolTypes;

public abstract class AbstractComponentTool implements Component {
    public final ComponentContainer2 owner;
    public final ToolBounds snapshot;
    public final Vector32 bounds;

    /**
     * The scene's one store of anchor definitions (DoorBuilderParams by the key of their file), read
     * by AccessorizedObj.findDefinition; no container holds a component under typeId.
     */
    public static final int typeId = -1;
    public static final HashMap<String, DoorBuilderParams> definitions = new HashMap<>();

    @Override
    public final void onAttach() {
    }

    public abstract OrientedBox createTarget();

    @Override
    public final void onDetach() {
    }

    @Override
    public final int getType() {
        return ToolTypes.BOUNDS;
    }

    @Override
    public final void dispose() {
    }

    public abstract void applyPosition(Vector32 position);

    /**
     * The snapshot is copied field by field, so later edits to the caller's ToolBounds do not
     * reach this tool; a null snapshot throws here.
     */
    public AbstractComponentTool(ComponentContainer2 owner, ToolBounds snapshot) {
        this.owner = owner;
        ToolBounds copy = new ToolBounds();
        copy.min.setFrom(snapshot.min);
        copy.max.setFrom(snapshot.max);
        copy.scale.setFrom(snapshot.scale);
        copy.mode = snapshot.mode;
        copy.flags = snapshot.flags;
        this.snapshot = copy;
        // (max - min) scaled by the snapshot's scale
        Vector32 size = new Vector32(snapshot.max);
        Vector32 min = new Vector32(snapshot.min);
        size.sub(min.x, min.y, min.z);
        size.scale(snapshot.scale);
        this.bounds = size;
    }

    /**
     * Lets callers detect unbounded extents, which would make the size in bounds infinite.
     */
    public static boolean hasInfiniteCoordinate(Vector32 max) {
        return Float.isInfinite(max.x) || Float.isInfinite(max.y) || Float.isInfinite(max.z);
    }
}
