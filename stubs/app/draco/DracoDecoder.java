/*
 * Stand-in for the native Draco decoder library (JNI) that DracoMesh calls: it cannot be had here, so
 * nothing is decoded and every attribute and index read comes back null (the loader then keeps no
 * data for those accessors).
 */
package draco;

public final class DracoDecoder {
    public Object decode(final byte[] compressed) {
        return compressed;
    }

    public float[] getVertexData(final Object data, final int attributeId) {
        return null;
    }

    public int[] getIndicesData(final Object data) {
        return null;
    }

    public void deleteDracoData(final Object data) {
    }
}
