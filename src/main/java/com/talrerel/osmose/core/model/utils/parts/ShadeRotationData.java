/*
 * Mutable result holder that its producer fills in. The offset is a plain field, zero until set,
 * and rotation targets are appended to the list.
 */
package com.talrerel.osmose.core.model.utils.parts;

import java.util.ArrayList;
import java.util.List;

/**
 * A shade rotation to apply in the 3D scene: the new rotation offset of the linked shades and each
 * material (3D target name) to rotate, with the instance it belongs to.
 */
public class ShadeRotationData {
    public float newRotationOffset;
    /**
     * Final but not read-only. The list object stays the same while entries are appended to it,
     * and it starts empty.
     */
    public final List<ShadeRotationTarget> rotations = new ArrayList<>();

    public ShadeRotationData() {
    }

    public static final class ShadeRotationTarget {
        public final String material;
        public final long parentId;

        public ShadeRotationTarget(final String material, final long parentId) {
            this.material = material;
            this.parentId = parentId;
        }
    }
}
