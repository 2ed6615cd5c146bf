package app.render4;

import app.visualization.rendering.DimensionType;

import com.talrerel.toolbox.editiontools.component_manager.Component;

/** Held by a room: the kind of dimension tool that ToolsComponent builds for it. */
public final class PrimitiveComponentElement implements Component {
    public final DimensionType factory;

    public PrimitiveComponentElement(final DimensionType factory) {
        this.factory = factory;
    }

    public static DimensionType getFactory(final PrimitiveComponentElement element) {
        return element.factory;
    }

    @Override
    public final int getComponentType() {
        return ToolsComponent.COMPONENT_ID;
    }

    @Override
    public final void dispose() {
    }
}
