/*
 * Does for a furniture's workspace what the accessory volume class does for an accessory. The
 * constructor reads a holder of six optional BigDecimal values once into two float vectors, and
 * mergeWith copies a built workspace back into a holder.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.geometry.Vec3;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The space a furniture must have free around it (its workspace) and where that space starts,
 * relative to the furniture.
 */
public final class VolumeCheckerWorkspace implements Serializable {
    private final Vec3 workspace;
    private final Vec3 offset;

    public VolumeCheckerWorkspace(final VolumeCheckerWorkspaceTempData data) {
        this.workspace = new Vec3(floatOf(data.x), floatOf(data.y), floatOf(data.z));
        this.offset = new Vec3(floatOf(data.offsetX), floatOf(data.offsetY), floatOf(data.offsetZ));
    }

    /**
     * A null coordinate becomes 0. A holder with only x set to 2 and offsetY set to -0.5 gives
     * workspace (2, 0, 0) and offset (0, -0.5, 0).
     */
    private static float floatOf(final BigDecimal value) {
        return value == null ? 0f : value.floatValue();
    }

    public Vec3 workspace() {
        return workspace;
    }

    public Vec3 offset() {
        return offset;
    }

    public static final class VolumeCheckerWorkspaceTempData implements Serializable {
        public BigDecimal x;
        public BigDecimal y;
        public BigDecimal z;
        public BigDecimal offsetX;
        public BigDecimal offsetY;
        public BigDecimal offsetZ;

        public void mergeWith(final VolumeCheckerWorkspace workspace) {
            // Every field is replaced. Each float is widened to double before it becomes a
            // BigDecimal, so a value of 0 comes back as 0.0, never as null.
            x = BigDecimal.valueOf(workspace.workspace.x);
            y = BigDecimal.valueOf(workspace.workspace.y);
            z = BigDecimal.valueOf(workspace.workspace.z);
            offsetX = BigDecimal.valueOf(workspace.offset.x);
            offsetY = BigDecimal.valueOf(workspace.offset.y);
            offsetZ = BigDecimal.valueOf(workspace.offset.z);
        }
    }
}
