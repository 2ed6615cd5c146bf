/*
 * A component that keeps only a reference to the container it was made for. It reports its type
 * through the shade component's type id.
 */
package app.visualization.objects;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** The shade component of a point of interest: it keeps the point it belongs to. */
public final class ShadeController implements Component {
    public final ComponentContainer2 container;

    public ShadeController(final ComponentContainer2 container) {
        this.container = container;
    }

    @Override
    public final int getComponentType() {
        // The type id is shared with ShadeComponent, so lookups by that id find this component.
        return ShadeComponent.typeId;
    }

    /**
     * Dispose does nothing, because the component owns nothing but the container reference.
     */
    @Override
    public final void dispose() {
    }
}
