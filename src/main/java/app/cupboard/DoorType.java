/*
 * Classifies a profile by substrings of its path, checked in a fixed order.
 */
package app.cupboard;

/** The part of a sliding door set that a profile model is, told by its file name. */
public enum DoorType {
    BOTTOM_RAIL,
    TOP_RAIL,
    DOOR_TRAVERSE,
    DOOR_HORIZONTAL;

    /** The type of the profile at path (as p_opm_alu_railbas_v01l1530), or null for a door's own profile. */
    public static DoorType defineType(String path) {
        if (path.contains("railbas")) {
            return BOTTOM_RAIL;
        }
        if (path.contains("railhaut")) {
            return TOP_RAIL;
        }
        if (path.contains("traverse")) {
            return DOOR_TRAVERSE;
        }
        // Tested last, so a path holding both "traverse" and "_h_" is DOOR_TRAVERSE; matching is
        // case-sensitive and a null path throws NullPointerException.
        if (path.contains("_h_")) {
            return DOOR_HORIZONTAL;
        }
        return null;
    }
}
