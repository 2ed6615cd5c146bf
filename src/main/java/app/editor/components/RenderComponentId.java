/*
 * Every id shares EditionRenderComponent's type id, so only the mask tells two ids apart.
 */
package app.editor.components;

import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

/** Asks the render factory for a 2D component: the mask names the builder registered for it. */
public class RenderComponentId extends ComponentId {
    public final long mask;

    public RenderComponentId(long mask) {
        super(EditionRenderComponent.typeId);
        this.mask = mask;
    }

    public static long getMask(RenderComponentId id) {
        return id.mask;
    }
}
