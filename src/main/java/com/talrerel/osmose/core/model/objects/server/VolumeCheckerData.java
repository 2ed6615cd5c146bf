/*
 * Turns a holder of six optional BigDecimal values into an accessory volume of two float vectors,
 * size and offset, and back again. The constructor reads the holder once. mergeWith, on the
 * holder, writes a built volume's vectors into the holder's fields.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.geometry.Vec3;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The volume that an accessory takes, checked against the furniture's free space: its size and
 * where it starts, relative to the accessory.
 */
public final class VolumeCheckerData implements Serializable {
    private final Vec3 size;
    private final Vec3 offset;

    public VolumeCheckerData(final VolumeCheckerDataTempData data) {
        this.size = new Vec3(floatOf(data.sizeX), floatOf(data.sizeY), floatOf(data.sizeZ));
        this.offset = new Vec3(floatOf(data.offsetX), floatOf(data.offsetY), floatOf(data.offsetZ));
    }

    /**
     * Missing values count as zero, so a holder with only sizeX set to 1.2 gives size (1.2, 0, 0).
     * floatValue rounds each value to the nearest float.
     */
    private static float floatOf(final BigDecimal value) {
        return value == null ? 0f : value.floatValue();
    }

    public Vec3 size() {
        return size;
    }

    public Vec3 offset() {
        return offset;
    }

    public static final class VolumeCheckerDataTempData implements Serializable {
        public BigDecimal sizeX;
        public BigDecimal sizeY;
        public BigDecimal sizeZ;
        public BigDecimal offsetX;
        public BigDecimal offsetY;
        public BigDecimal offsetZ;

        public void mergeWith(final VolumeCheckerData data) {
            // All six fields are overwritten, whatever the holder held before. A field that was
            // null when the volume was built comes back as 0.0, not null.
            sizeX = BigDecimal.valueOf(data.size.x);
            sizeY = BigDecimal.valueOf(data.size.y);
            sizeZ = BigDecimal.valueOf(data.size.z);
            offsetX = BigDecimal.valueOf(data.offset.x);
            offsetY = BigDecimal.valueOf(data.offset.y);
            offsetZ = BigDecimal.valueOf(data.offset.z);
        }
    }
}
