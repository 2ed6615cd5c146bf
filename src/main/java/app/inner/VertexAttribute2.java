/*
 * An immutable description, built by the constructor or by three factories that fix the usage and
 * component count. components repeats numComponents and index repeats unit, so readers may use
 * either name.
 */
package app.inner;

import com.badlogic.gdx.graphics.VertexAttributes;

/**
 * One attribute of a loaded mesh's vertices: its libGDX usage bits, its number of float
 * components, and its unit (texture coordinate set or bone).
 */
public class VertexAttribute2 {
    public final int usage;
    public final int numComponents;
    public final int components;
    public final int unit;
    /** The unit, under the name the model readers use (the texture coordinate set). */
    public final int index;

    public VertexAttribute2(final int usage, final int numComponents, final int unit) {
        this.usage = usage;
        this.numComponents = numComponents;
        this.components = numComponents;
        this.unit = unit;
        this.index = unit;
    }

    /** Three position components. */
    public static VertexAttribute2 position() {
        // Position and normal pass unit 0; only texture coordinates take a unit from the caller.
        return new VertexAttribute2(VertexAttributes.Usage.Position, 3, 0);
    }

    /** Three normal components. */
    public static VertexAttribute2 normal() {
        return new VertexAttribute2(VertexAttributes.Usage.Normal, 3, 0);
    }

    /** Two texture coordinates of the given set. */
    public static VertexAttribute2 texCoord(final int unit) {
        return new VertexAttribute2(VertexAttributes.Usage.TextureCoordinates, 2, unit);
    }

    public static VertexAttribute2 texCoords(final int unit) {
        return texCoord(unit);
    }

    @Override
    public String toString() {
        // Indented and newline-terminated so that several can be joined into a listing. position()
        // prints four spaces, then Attribute usage 1, 3 components, unit 0.
        return "    Attribute usage " + usage + ", " + numComponents + " components, unit " + unit + "\n";
    }
}
