/*
 * compare and combine both read kind: compare has its own branches for 10 and 11 and falls back to
 * natural ordering, while combine picks the minimum for 12 and the maximum otherwise.
 */
package androidx.media3.datasource.cache;

import query.ExecutorsProvider;
import vector.Vector32;

import java.util.Comparator;

/**
 * The scene's small orderings and reducers under one short name; the kind given to the
 * constructor says which: 7 and 8 order the door layout's model paths, 10 orders offsets by
 * their size, 11 orders points by x, then y, then z, 12 and 13 reduce points to their
 * per-axis minimum and maximum.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class c_2 implements Comparator, ExecutorsProvider {
    public final int kind;

    public c_2(final int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(final Object first, final Object second) {
        switch (kind) {
            case 10:
                // Compares absolute values: -3 against 2 becomes 3 against 2, so -3 sorts after 2.
                return Float.compare(Math.abs(((Number) first).floatValue()), Math.abs(((Number) second).floatValue()));
            case 11: {
                final Vector32 a = (Vector32) first;
                final Vector32 b = (Vector32) second;
                // Lexicographic: (1,2,5) against (1,3,0) ties on x and is decided on y, 2 before
                // 3.
                int result = Float.compare(a.x, b.x);
                if (result == 0) {
                    result = Float.compare(a.y, b.y);
                }
                return result != 0 ? result : Float.compare(a.z, b.z);
            }
            default:
                // Every other kind, 7 and 8 included, needs values that are Comparable, or the
                // cast throws ClassCastException.
                return ((Comparable) first).compareTo(second);
        }
    }

    @Override
    public Object combine(final Object accumulated, final Object element) {
        final Vector32 a = (Vector32) accumulated;
        final Vector32 b = (Vector32) element;
        // A new vector each step; kinds other than 12, not only 13, give the maximum.
        if (kind == 12) {
            return new Vector32(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
        }
        return new Vector32(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
    }
}
