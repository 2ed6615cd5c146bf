package app.tool.component;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import collision2.OrientedBox;
import doors.DoorBuilderParams;
import java.util.HashMap;
import app.assets5.AssetPath;
import app.scene3.EditorSession;
import vector.Vector32;
import app.editor.dimensions.DimensionsFactory;
import app.editor.dimensions.MeasurementState;

public abstract class AbstractComponentTool implements Component {
    public final ComponentContainer2 owner;
    public final MeasurementState snapshot;
    public final Vector32 bounds;

    /**
     * The scene's one store of anchor definitions (DoorBuilderParams by the key of their file), read
     * by AccessorizedObj.findDefinition; no container holds a component under typeId. A definition
     * not read yet is loaded from its file, as the cupboard loads its door anchors.
     */
    public static final int typeId = -1;
    public static final HashMap<String, DoorBuilderParams> definitions = new HashMap<String, DoorBuilderParams>() {
        @Override
        public DoorBuilderParams get(Object key) {
            if (!containsKey(key)) {
                put((String) key, (DoorBuilderParams) EditorSession.getSettings().loadAsset(new AssetPath((String) key, null, DoorBuilderParams.class, false)));
            }
            return super.get(key);
        }
    };

    @Override
    public final void onAttach() {
    }

    public abstract OrientedBox createTarget();

    @Override
    public final void onDetach() {
    }

    @Override
    public final int getType() {
        return DimensionsFactory.TYPE_ID;
    }

    @Override
    public final void dispose() {
    }

    public abstract void applyPosition(Vector32 position);

    /**
     * The snapshot is copied field by field, so later edits to the caller's MeasurementState do not
     * reach this tool; a null snapshot throws here.
     */
    public AbstractComponentTool(ComponentContainer2 owner, MeasurementState snapshot) {
        this.owner = owner;
        MeasurementState copy = new MeasurementState();
        copy.origin.setFrom(snapshot.origin);
        copy.extent.setFrom(snapshot.extent);
        copy.size.setFrom(snapshot.size);
        copy.unit = snapshot.unit;
        copy.enabled = snapshot.enabled;
        this.snapshot = copy;
        // (extent - origin) scaled by the snapshot's size
        Vector32 size = new Vector32(snapshot.extent);
        Vector32 min = new Vector32(snapshot.origin);
        size.sub(min.x, min.y, min.z);
        size.mul(snapshot.size.x, snapshot.size.y, snapshot.size.z);
        this.bounds = size;
    }

    /**
     * Lets callers detect unbounded extents, which would make the size in bounds infinite.
     */
    public static boolean hasInfiniteCoordinate(Vector32 max) {
        return Float.isInfinite(max.x) || Float.isInfinite(max.y) || Float.isInfinite(max.z);
    }
}
