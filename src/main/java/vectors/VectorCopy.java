/*
 * Builds a fresh vector from the source's components, so later changes to either one leave the
 * other alone. The source must not be null.
 */
package vectors;

import vector.Vector32;

/** Copies of scene vectors. */
public final class VectorCopy {

    private VectorCopy() {
    }

    /** A new vector with the source's components; the second argument is the receiver it came from and is not read. */
    public static Vector32 copy(final Vector32 source, final Vector32 receiver) {
        return new Vector32(source);
    }
}
