/*
 * Describes a cube texture. A face map gives each face's file, and the remaining fields hold
 * numeric settings. getPath and pathFor read the same map.
 */
package attachment;

import app.assets5.AssetRequest;

import java.util.EnumMap;
import java.util.Map;

/**
 * A cube texture of an environment: the file of each face, the mipmap levels to use, and the
 * offset and coefficient its light level is read with.
 */
public class CubemapDescriptor {
    public final AssetRequest request;
    /**
     * The EnumMap keeps at most one file per face and iterates in the face order.
     */
    public final Map<AttachmentKey, String> paths = new EnumMap<>(AttachmentKey.class);
    public float offset;
    public float coefficient = 1.0F;
    public float minLod;
    /**
     * By default minLod is 0 and maxLod is 1000, and the coefficient is 1 with a zero offset.
     */
    public float maxLod = 1000.0F;

    public CubemapDescriptor(final AssetRequest request) {
        this.request = request;
    }

    /** The file of the face, or null when it has none. */
    public String getPath(final AttachmentKey key) {
        return paths.get(key);
    }

    public String pathFor(final AttachmentKey key) {
        // This is the same lookup as getPath, so a missing face also gives null here.
        return getPath(key);
    }
}
