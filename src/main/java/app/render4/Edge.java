package app.render4;

import app.visualization.rendering.DimensionType;

import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

/** Asks the tools factory for the component that tells which dimension tool a room gets. */
public final class Edge extends ComponentId {
    public final DimensionType type;

    public Edge(final DimensionType type) {
        super(ToolsComponent.COMPONENT_ID);
        this.type = type;
    }

    public static DimensionType unwrap(final Edge edge) {
        return edge.type;
    }
}
