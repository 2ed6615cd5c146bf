/*
 * Three static flags shared by the whole process, all false until a command sets them; the private
 * constructor blocks instances.
 */
package poi;

/**
 * Global switches for points of interest, set by flag commands: whether they can be moved, whether
 * the camera checks occlusion when it moves to one, and whether the camera orbits off-centre.
 */
public final class PoiSettings {
    public static boolean mobilityDisabled;
    public static boolean occlusionCheck;
    public static boolean excentric;

    private PoiSettings() {
    }
}
