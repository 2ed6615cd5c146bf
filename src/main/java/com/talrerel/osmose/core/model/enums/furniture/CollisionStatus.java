/*
 * Collision shapes with their server strings. The constants use mixed-case names (None, Box,
 * ConvexHull), and NO_COLLISION and BOX alias None and Box. Unknown or null values default to Box.
 */
package com.talrerel.osmose.core.model.enums.furniture;

import java.util.Locale;

/**
 * Collision shape of a furniture.
 */
public enum CollisionStatus {
    None("none"),
    Box("box"),
    ConvexHull("convex_hull");

    /**
     * The aliases are the same instances, so NO_COLLISION == None holds. valueOf("NO_COLLISION")
     * still throws, because only declared constants are looked up by name.
     */
    public static final CollisionStatus NO_COLLISION = None;
    public static final CollisionStatus BOX = Box;

    public final String serverValue;

    CollisionStatus(final String serverValue) {
        this.serverValue = serverValue;
    }

    public String serverValue() {
        return serverValue;
    }

    public String getServerValue() {
        return serverValue;
    }

    /**
     * Throws on a value that matches no constant.
     */
    public static CollisionStatus fromValue(final String value) {
        for (final CollisionStatus item : values()) {
            if (item.serverValue.equalsIgnoreCase(value)) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unrecognized CollisionStatus : " + value);
    }

    /**
     * Null or unknown values give Box.
     */
    public static CollisionStatus safeFromValue(final String value) {
        // Example: "Convex_Hull" lowercases to "convex_hull" and returns ConvexHull, while "none "
        // with a trailing space gives Box.
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        for (final CollisionStatus item : values()) {
            if (item.serverValue.equals(safeValue)) {
                return item;
            }
        }
        return Box;
    }
}
