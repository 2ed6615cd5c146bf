package app.assets2;

import shapes.Describable;
import meshes.TexturedQuad;

/** The kinds of parts a model built in memory is made of, each with the builder that adds it. */
public enum BoundsSet {
    QUAD(TexturedQuad.class, TexturedQuad::addTo);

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
