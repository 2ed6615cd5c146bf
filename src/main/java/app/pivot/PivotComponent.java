/*
 * Holds one mutable pivot vector that is set without checks. The type id it reports is the one
 * PivotComponentFactory registered, which ties the component to its factory, and disposal frees
 * nothing.
 */
package app.pivot;

import app.pivots.PivotComponentFactory;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import vector.Vector32;

/** The point an object turns around; null while none is set. */
public final class PivotComponent implements Component {
    private Vector32 pivot;

    public Vector32 getPivot() {
        return pivot;
    }

    public void setPivot(final Vector32 pivot) {
        this.pivot = pivot;
    }

    @Override
    public int getComponentType() {
        return PivotComponentFactory.typeId;
    }

    @Override
    public void dispose() {
    }
}
