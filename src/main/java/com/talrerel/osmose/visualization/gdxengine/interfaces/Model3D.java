/*
 * Namespace interface that only nests enums for the placement and kind of scene models. The two
 * integer enums carry signed directions of -1, 0 or 1 per axis.
 */
package com.talrerel.osmose.visualization.gdxengine.interfaces;

/** The kinds of 3D model of the scene and how they are placed. */
public interface Model3D {

    /** Surfaces a model may be placed against. */
    enum Orientation {
        floor,
        wall,
        ceiling,
        floor_and_wall,
        wall_or_ceiling,
        floor_or_wall_or_ceiling
    }

    /** What a model stands for in a configuration. */
    enum Type {
        furniture,
        accessory,
        shade,
        ROOM,
        PLACEHOLDER
    }

    /** Where along an axis a model's markers are put. */
    enum AxisPosition {
        /**
         * Along an axis from 0 to 2, FRONT picks 0, CENTER picks 1 and BACK picks 2.
         */
        FRONT(-1),
        CENTER(0),
        BACK(1);

        /** The side of the box the marker stands on: -1 the low side, 0 the centre, 1 the high side. */
        public final int dir;

        AxisPosition(final int dir) {
            this.dir = dir;
        }
    }

    /** Which point of a model its marker stands on. */
    enum MarkerCenter {
        CENTER(0, 0),
        /**
         * NORTH stays centred along width but sits on the low side along height.
         */
        NORTH(0, -1);

        /** The side of the grid cell the marker stands on along width (x) and height (z): -1, 0 or 1. */
        public final int wDir;
        public final int hDir;

        MarkerCenter(final int wDir, final int hDir) {
            this.wDir = wDir;
            this.hDir = hDir;
        }
    }
}
