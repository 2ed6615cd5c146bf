package app.tree;

import vector.Vector32;
import physics.PhysicMode;

import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;

import furniture.model.FurnitureModel;

import scene.animation.PoiDisplayOptions;

/**
 * Copy of the display settings of a furniture model, with defaults for unset values.
 */
public final class ModelDisplaySettings {
    public PhysicMode labelStyle;

    public final boolean hasShadow;

    public final boolean hasOutline;

    public final Model3D.MarkerCenter markerCenter;

    public final Model3D.AxisPosition xAxisPosition;

    public final Model3D.AxisPosition yAxisPosition;

    public final Model3D.AxisPosition zAxisPosition;

    public final Vector32 maxPosition;

    public final boolean isCentered;

    public final PoiDisplayOptions poiOptions;

    public boolean selectByName;

    public final boolean isReversed;

    /** Only accessory models are selected when no zone is set: the modular flag (isLit). */
    public final boolean accessoryMode;

    public final boolean defaultMode;

    /** A focused sub-component is framed by its external model's box: the modular flag (isLit). */
    public final boolean useExternalModel;

    /** A part that cannot be picked selects its parent group instead: the modular flag (isLit). */
    public final boolean selectsGroup;

    /** The model has shade-zone targets (its children). */
    public final boolean zoned;

    public boolean checkOverlaps;

    public boolean enabled;

    public boolean deepSearch;

    /**
     * Each unset model value falls back to a default: CENTER for the marker and the x and z axes,
     * FRONT for y, and the origin for maxPosition.
     */
    public ModelDisplaySettings(final FurnitureModel model) {
        this.hasShadow = model.hasShadow;
        this.hasOutline = model.isLongPressConfigurationEnabled;

        final Model3D.MarkerCenter theMarkerCenter = model.markerCenter;
        this.markerCenter = (theMarkerCenter != null) ? theMarkerCenter : Model3D.MarkerCenter.CENTER;
        final Model3D.AxisPosition theXAxisPosition = model.xAxisPosition;
        this.xAxisPosition = (theXAxisPosition != null) ? theXAxisPosition : Model3D.AxisPosition.CENTER;
        final Model3D.AxisPosition theYAxisPosition = model.yAxisPosition;
        this.yAxisPosition = (theYAxisPosition != null) ? theYAxisPosition : Model3D.AxisPosition.FRONT;
        final Model3D.AxisPosition theZAxisPosition = model.zAxisPosition;
        this.zAxisPosition = (theZAxisPosition != null) ? theZAxisPosition : Model3D.AxisPosition.CENTER;
        final Vector32 theMaxPosition = model.maxPosition;
        // The max position is copied into a new vector, so later changes to the model's vector do
        // not reach these settings.
        this.maxPosition = theMaxPosition != null
                ? new Vector32(theMaxPosition.x, theMaxPosition.y, theMaxPosition.z) : new Vector32(0, 0, 0);

        this.isCentered = model.isLit;
        this.poiOptions = model.toolbarOptions;
        this.isReversed = model.isReversed;
        this.accessoryMode = model.isLit;
        this.defaultMode = model.isLit;
        this.useExternalModel = model.isLit;
        this.selectsGroup = model.isLit;
        this.zoned = model.children != null && !model.children.isEmpty();
    }
}
