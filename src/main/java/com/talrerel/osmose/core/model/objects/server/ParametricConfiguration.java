/*
 * Holds immutable dimension ranges and door size bounds copied from a ParametricTempData. A second
 * set of optissime fields is copied from the given catalog's configuration or, when there is none,
 * from this instance's own values. The door-count methods turn a width and a door size into a
 * whole number of doors by BigDecimal division, never answering less than one. ParametricTempData
 * carries the raw values into the constructor, and mergeWith carries them back out of a built
 * configuration.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Dimension ranges (minimum, maximum, default) of a parametric furniture or catalog, and the door
 * sizes of its doors. The Optissime values are the catalog's ones; a catalog (or an item without
 * a catalog range) uses its own.
 */
public final class ParametricConfiguration implements Serializable {
    public final BigDecimal widthMin;
    public final BigDecimal widthMax;
    public final BigDecimal widthDefault;
    public final BigDecimal heightMin;
    public final BigDecimal heightMax;
    public final BigDecimal heightDefault;
    public final BigDecimal depthMin;
    public final BigDecimal depthMax;
    public final BigDecimal depthDefault;
    public final BigDecimal doorMinimumSize;
    public final BigDecimal doorMaximumSize;

    public final BigDecimal optissimeWidthMin;
    public final BigDecimal optissimeWidthMax;
    public final BigDecimal optissimeWidthDefault;
    public final BigDecimal optissimeHeightMin;
    public final BigDecimal optissimeHeightMax;
    public final BigDecimal optissimeHeightDefault;
    public final BigDecimal optissimeDepthMin;
    public final BigDecimal optissimeDepthMax;
    public final BigDecimal optissimeDepthDefault;
    public final BigDecimal optissimeDoorSizeMin;
    public final BigDecimal optissimeDoorSizeMax;

    /**
     * The own fields are assigned first because the fallback below can read them through this;
     * moving those assignments after the optissime block would leave the optissime fields null.
     */
    public ParametricConfiguration(final ParametricTempData data, final Catalog catalog) {
        widthMin = data.widthMin;
        widthMax = data.widthMax;
        widthDefault = data.widtDefault;
        heightMin = data.heightMin;
        heightMax = data.heightMax;
        heightDefault = data.heightDefault;
        depthMin = data.depthMin;
        depthMax = data.depthMax;
        depthDefault = data.depthDefault;
        doorMinimumSize = data.doorMinimumSize;
        doorMaximumSize = data.doorMaximumSize;

        // While a catalog builds its own configuration, its parametricConfiguration() is still null.
        final ParametricConfiguration range = catalog != null ? catalog.parametricConfiguration() : null;
        // A null catalog, or a catalog whose configuration is not built yet, makes this
        // configuration its own optissime range.
        final ParametricConfiguration source = range != null ? range : this;
        optissimeWidthMin = source.widthMin;
        optissimeWidthMax = source.widthMax;
        optissimeWidthDefault = source.widthDefault;
        optissimeHeightMin = source.heightMin;
        optissimeHeightMax = source.heightMax;
        optissimeHeightDefault = source.heightDefault;
        optissimeDepthMin = source.depthMin;
        optissimeDepthMax = source.depthMax;
        optissimeDepthDefault = source.depthDefault;
        optissimeDoorSizeMin = source.doorMinimumSize;
        optissimeDoorSizeMax = source.doorMaximumSize;
    }

    /**
     * Number of doors of the given size that fit in the width, at least one.
     */
    public static int optissimeNumberOfDoorsFor(final BigDecimal doorSize, final BigDecimal width) {
        // Zero would make divide throw ArithmeticException, and a negative size is treated the
        // same way, so both answer one door.
        if (doorSize.signum() <= 0) {
            return 1;
        }
        // Truncates to whole doors: width 1000 with door size 300 gives 3.33, cut to 3, while a
        // width below one door size gives 0, raised to 1. Neither argument may be null.
        return Math.max(1, width.divide(doorSize, 0, RoundingMode.DOWN).intValue());
    }

    /**
     * Fewest doors that fill the width without any being larger than the maximum door size.
     */
    public int minimumDoorCountFor(final BigDecimal width) {
        if (doorMaximumSize == null || doorMaximumSize.signum() <= 0) {
            return 1;
        }
        // Rounds up, since fewer doors would each be wider than the maximum: width 1000 with a
        // maximum of 450 gives 2.22, rounded up to 3 doors of about 333.
        return Math.max(1, width.divide(doorMaximumSize, 0, RoundingMode.UP).intValue());
    }

    /**
     * Most doors that fill the width without any being smaller than the minimum door size.
     */
    public int maximumDoorCountFor(final BigDecimal width) {
        // Uses the truncating division, since more doors would each fall below the minimum: width
        // 1000 with a minimum of 300 gives 3. A null minimum answers one, and a zero or negative
        // minimum also answers one through the static method.
        return doorMinimumSize == null ? 1 : optissimeNumberOfDoorsFor(doorMinimumSize, width);
    }

    /**
     * Values read from the database before the configuration is built.
     */
    public static final class ParametricTempData implements Serializable {
        public BigDecimal widthMin;
        public BigDecimal widthMax;
        /**
         * Feeds widthDefault in the constructor and is written back from it by mergeWith.
         */
        public BigDecimal widtDefault;
        public BigDecimal heightMin;
        public BigDecimal heightMax;
        public BigDecimal heightDefault;
        public BigDecimal depthMin;
        public BigDecimal depthMax;
        public BigDecimal depthDefault;
        public BigDecimal doorMinimumSize;
        public BigDecimal doorMaximumSize;

        /**
         * Takes back the values of a built configuration, so that the data can be written again.
         */
        public void mergeWith(final ParametricConfiguration configuration) {
            // Only the configuration's own fields come back; the optissime values are not carried
            // into the temp data.
            widthMin = configuration.widthMin;
            widthMax = configuration.widthMax;
            widtDefault = configuration.widthDefault;
            heightMin = configuration.heightMin;
            heightMax = configuration.heightMax;
            heightDefault = configuration.heightDefault;
            depthMin = configuration.depthMin;
            depthMax = configuration.depthMax;
            depthDefault = configuration.depthDefault;
            doorMinimumSize = configuration.doorMinimumSize;
            doorMaximumSize = configuration.doorMaximumSize;
        }
    }
}
