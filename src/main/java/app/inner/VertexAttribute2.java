package app.inner;

/**
 * One attribute of a loaded mesh's vertices: its libGDX usage bits, its number of float
 * components, and its unit (texture coordinate set or bone).
 */
public class VertexAttribute2 {
    public final int usage;
    public final int numComponents;
    public final int components;
    public final int unit;

    public VertexAttribute2(final int usage, final int numComponents, final int unit) {
        this.usage = usage;
        this.numComponents = numComponents;
        this.components = numComponents;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "    Attribute usage " + usage + ", " + numComponents + " components, unit " + unit + "\n";
    }
}
