/*
 * A two-slot holder whose constructor fills b and c according to kind. Each method assumes the
 * slots hold a set type: the points-of-interest copy expects two InnerArrays, the path edits
 * expect a List in c, and m clears both slots. Kind 25 also fills the static map d, which all
 * instances share, with one shader kind per material type. The distance helper q is static and
 * reads no slots.
 */
package android.support.v4.media;

import app.util.InnerArray;
import com.badlogic.gdx.math.Intersector;
import geometry.Point2D;
import render.shader.ShadowShader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's small holders of two values (b, c), merged in one class and told apart by the kind
 * given first:
 * 22 the chooser section's state (holds nothing yet);
 * 23 a door's parts: b the rails entry, c the other entries;
 * 25 the shader provider's shaders: b the variants by material type, c the shared shadow shader;
 * 26, 27 a linked list of the hull builder (faces, vertices): b its first node, c its last;
 * 28 the points of interest of a model: b the information points, c the configuration points.
 * A drawn path holds its points in c (a list); the steps of its history edit them here.
 */
public final class m_2 {
    /** The shader kind of each material type (read by the shader provider). */
    public static final Map<Object, Object> d = new HashMap<>();

    public final int kind;
    public Object b;
    public Object c;

    public m_2(int kind) {
        this.kind = kind;
        // Kinds without a case here, such as 22, 26 and 27, leave both slots null.
        switch (kind) {
            case 23:
                this.c = new InnerArray<>();
                break;
            case 25:
                // b has to be set before the shaders calls below, since each call puts a variant
                // into it.
                this.b = new com.bumptech.glide.ShaderVariantsHolder();
                this.c = new ShadowShader();
                // Each material type's shader sources (ShaderVariants' own branches: none, PBR,
                // Phong and velvet specular) and shader family.
                shaders(app.material.MaterialType.DEFAULT, 0, 0);
                // For LAMBERT, ShaderVariants(1) goes into the holder and ShaderKind(1) into d;
                // PHONG and VELVET both map to shader kind 2.
                shaders(app.material.MaterialType.LAMBERT, 1, 1);
                shaders(app.material.MaterialType.PBR, 2, 3);
                shaders(app.material.MaterialType.PHONG, 3, 2);
                shaders(app.material.MaterialType.VELVET, 4, 2);
                break;
            case 28:
                this.b = new InnerArray<>();
                this.c = new InnerArray<>();
                break;
            default:
                break;
        }
    }

    /**
     * Each call replaces the entry for type in both maps. Because d is static, building a second
     * kind-25 holder replaces the shared ShaderKind objects.
     */
    private void shaders(app.material.MaterialType type, int variant, int kind) {
        ((com.bumptech.glide.ShaderVariantsHolder) b).variants.put(type, new app.shader.ShaderVariants(variant));
        d.put(type, new shaderimpl.ShaderKind(kind));
    }

    /** The linked lists (kinds 26, 27) start empty. */
    public m_2(int kind, int unused) {
        this(kind);
    }

    /** Empties the linked list. */
    public final void m() {
        // Drops only the first and last references; the nodes in between are not unlinked here.
        this.b = null;
        this.c = null;
    }

    /** Takes the points of interest of other in place of its own. */
    public final void L(m_2 other) {
        // Both of its own arrays are cleared first, so afterwards they hold exactly the same
        // objects as other's, in other's order; passing this itself leaves them empty.
        InnerArray<Object> info = (InnerArray<Object>) this.b;
        InnerArray<Object> config = (InnerArray<Object>) this.c;
        info.clear();
        config.clear();
        info.addAll((InnerArray<Object>) other.b);
        config.addAll((InnerArray<Object>) other.c);
    }

    /** Runs the button's action. */
    public final void B() {
        throw new IllegalStateException("No action of kind " + kind);
    }

    /** Inserts the point at index. */
    public final void l(int index, Point2D point) {
        ((List<Object>) this.c).add(index, point);
    }

    /** Removes the point at index and returns it. */
    public final Point2D H(int index) {
        // List.remove(int) shifts the later points left; an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return (Point2D) ((List<Object>) this.c).remove(index);
    }

    /** Removes every point. */
    public final void I() {
        ((List<Object>) this.c).clear();
    }

    /** Puts back the points. */
    public final void M(List<?> points) {
        // The list is cleared before adding, so it ends up holding points in their order; passing
        // c itself leaves it empty.
        List<Object> list = (List<Object>) this.c;
        list.clear();
        list.addAll(points);
    }

    /** Moves the point at index to (x, y). */
    public final void x(int index, int x, int y) {
        ((Point2D) ((List<Object>) this.c).get(index)).set((float) x, (float) y);
    }

    /**
     * The distance from the point to the edge from start to end; along the whole line through
     * them when onLine is set.
     */
    public static Double q(Point2D point, Point2D start, Point2D end, boolean onLine) {
        // The line form can give a smaller distance than the segment form when the point lies
        // beyond an end. For start (0,0), end (1,0) and point (3,4), the line gives 4 and the
        // segment gives about 4.47, the distance to (1,0). Both branches widen libGDX's float
        // result to a boxed Double.
        if (onLine) {
            return (double) Intersector.distanceLinePoint(start.x, start.y, end.x, end.y, point.x, point.y);
        }
        return (double) Intersector.distanceSegmentPoint(start, end, point);
    }
}
