/*
 * Immutable record of one published render: creation time, fixed-angle flag and angle, scene, SD
 * and HD sizes, and output directory. The constructor copies the SD size into the HD size when
 * either HD dimension is null, and records whether a real HD size was given. Identity rests on
 * createdAt plus directory alone. equals, hashCode and compareTo all use just these two fields, so
 * records that differ only in other fields are equal and sort together, newest first.
 */
package com.talrerel.osmose.core.model.objects.runtime.webhd;

import java.io.Serializable;

import app.android.util.CollectionUtils;
import app.text.Strings2;

public class HdPublication implements Comparable<HdPublication>, Serializable {

    // Datas.

    private final long createdAt;
    public final boolean isFixedAngle;
    public final Integer angle;
    public final String scene;
    public final int sdWidth;
    public final int sdHeight;
    public final int hdWidth;
    public final int hdHeight;
    /**
     * True only when both HD dimensions were passed in; when false, hdWidth and hdHeight merely
     * repeat the SD size.
     */
    public final boolean isHdVersionAvailable;
    public final String directory;

    // Constructors.

    public HdPublication(
        final long createdAt,
        final boolean isFixedAngle, final Integer angle, final String scene,
        final int sdWidth, final int sdHeight, final Integer hdWidth, final Integer hdHeight,
        final String directory
    ) {
        this.createdAt = createdAt;
        this.isFixedAngle = isFixedAngle;
        this.angle = angle;
        this.scene = scene;
        this.sdWidth = sdWidth;
        this.sdHeight = sdHeight;
        // HD dimensions fall back to the SD ones when not both provided
        if (hdWidth != null && hdHeight != null) {
            this.hdWidth = hdWidth;
            this.hdHeight = hdHeight;
            isHdVersionAvailable = true;
        } else {
            this.hdWidth = sdWidth;
            this.hdHeight = sdHeight;
            isHdVersionAvailable = false;
        }
        this.directory = directory;
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        }
        if (that == null || getClass() != that.getClass()) {
            return false;
        }
        final HdPublication other = (HdPublication) that;
        // Only createdAt and directory are compared, matching hashCode and compareTo so the three
        // stay consistent.
        return createdAt == other.createdAt && CollectionUtils.areEqual(directory, other.directory);
    }

    @Override
    public int hashCode() {
        return CollectionUtils.hashObject(CollectionUtils.hashLong(0, createdAt), directory);
    }

    @Override
    public String toString() {
        return
            Strings2.appendStringsTo(new StringBuilder("HdPublication{")
                .append("createdAt=").append(createdAt)
                .append(", isFixedAngle=").append(isFixedAngle)
                .append(", angle=").append(angle)
                .append(", scene='").append(scene).append('\'')
                .append(", sdWidth=").append(sdWidth)
                .append(", sdHeight=").append(sdHeight)
                .append(", hdWidth=").append(hdWidth)
                .append(", hdHeight=").append(hdHeight)
                .append(", isHdVersionAvailable=").append(isHdVersionAvailable)
                .append(", directory='"), directory, "'}");
    }

    @Override
    public int compareTo(final HdPublication that) {
        // Most recent first
        int compared = CollectionUtils.compareLongs(that.createdAt, createdAt);
        // The arguments are swapped so a larger createdAt sorts earlier, e.g. 200 comes before
        // 100; only equal times fall through to directory order.
        if (compared != 0) {
            return compared;
        }
        compared = CollectionUtils.compareObjects(directory, that.directory);
        return compared;
    }

}
