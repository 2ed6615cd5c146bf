/*
 * Holds the per-container settings that DimensionsFactory reads: whether measuring is enabled, a
 * stored size and its unit, and two more vectors. It is itself the component id, registered under
 * DimensionsFactory.TYPE_ID.
 */
package app.editor.dimensions;

import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

import app.tool.component.MeasureUnit;

import vector.Vector32;

public final class MeasurementState extends ComponentId {
    /**
     * The vectors are final references, but their contents can change; a size left at zero leads
     * createComponent to return a DefaultTool when no dimensions node is found.
     */
    public final Vector32 size = new Vector32(0, 0, 0);
    public final Vector32 origin = new Vector32(0, 0, 0);
    public final Vector32 extent = new Vector32(0, 0, 0);
    public MeasureUnit unit = MeasureUnit.METRIC_CM;
    public boolean enabled = true;

    public MeasurementState() {
        super(DimensionsFactory.TYPE_ID);
    }

    /** As the part factory fills it: whether the part counts in the dimensions drawn, its size, its overall size and its excess. */
    public boolean isIncludedInDimensions() {
        return enabled;
    }

    public void setIncludedInDimensions(boolean included) {
        enabled = included;
    }

    public Vector32 getDimensions() {
        return size;
    }

    public Vector32 getOverallDimensions() {
        return extent;
    }

    public Vector32 getExcessDimensions() {
        return origin;
    }

    public static boolean isEnabled(MeasurementState state) {
        return state.enabled;
    }

    public static Vector32 getSize(MeasurementState state) {
        return state.size;
    }

    public static MeasureUnit getUnit(MeasurementState state) {
        return state.unit;
    }
}
