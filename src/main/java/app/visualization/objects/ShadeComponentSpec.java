/*
 * Component id for the shade component, carrying ShadeComponent.typeId to the registry.
 */
package app.visualization.objects;

import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

public final class ShadeComponentSpec extends ComponentId {
    public ShadeComponentSpec() {
        super(ShadeComponent.typeId);
    }
}
