/*
 * Each constant pairs a part class bounded by Describable with the LoadPhase that adds such a part
 * to a ModelBuilder; getType and getConstructor expose the pair. A method reference given here
 * must fit LoadPhase.apply, taking a Describable part and a ModelBuilder.
 */
package app.assets2;

import shapes.BoxGroup;
import shapes.Describable;
import shapes.Edge;
import mesh.Mesh;
import mesh.MeshBuilder;
import mesh.MeshData;
import app.visualization.mask.ModelComponent;
import meshes.LineMesh;
import meshes.TexturedQuad;

/** The kinds of parts a model built in memory is made of, each with the builder that adds it. */
public enum BoundsSet {
    QUAD(TexturedQuad.class, TexturedQuad::addTo),
    EDGE(Edge.class, TexturedQuad::addTo),
    BOX(BoxGroup.class, TexturedQuad::addTo),
    MESH(MeshBuilder.class, TexturedQuad::addTo),
    LINES(LineMesh.class, LineMesh::addTo),
    RAW_MESH(MeshData.class, ModelComponent::addTo),
    POINTS(Mesh.class, Mesh::addTo);

    /**
     * Fixed per constant at construction; neither field can change afterwards.
     */
    private final Class<? extends Describable> type;
    private final LoadPhase constructor;

    BoundsSet(final Class<? extends Describable> type, final LoadPhase constructor) {
        this.type = type;
        this.constructor = constructor;
    }

    public Class<? extends Describable> getType() {
        return type;
    }

    public LoadPhase getConstructor() {
        return constructor;
    }
}
