package app.render4;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** The outline system's component on a container: it remembers the container to draw. */
public final class OutlineEntry implements Component {
    public final OutlineRenderSystem system;
    public final ComponentContainer2 holder;

    public OutlineEntry(final OutlineRenderSystem system, final ComponentContainer2 holder) {
        this.system = system;
        this.holder = holder;
    }

    public static ComponentContainer2 getHolder(final OutlineEntry entry) {
        return entry.holder;
    }

    @Override
    public final int getComponentType() {
        return OutlineRenderSystem.renderTypeId;
    }

    @Override
    public final void dispose() {
    }
}
