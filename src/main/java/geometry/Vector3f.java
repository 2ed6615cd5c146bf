/*
 * Adds no behaviour; the constructor passes x, y and z straight to Vector32.
 */
package geometry;

import vector.Vector32;

/** The scene's vector under the name the pose and overlay code use. */
public class Vector3f extends Vector32 {

    public Vector3f(final float x, final float y, final float z) {
        super(x, y, z);
    }
}
