/*
 * Two global static switches that any code can read or set. enabled starts true and keepPositions
 * starts false.
 */
package render;

/** Switches of the scene's rendering that the selection code turns on and off for a while. */
public final class RenderFlags {
    /** Whether the scene's overlays are drawn; cleared while a selection is being rebuilt. */
    public static boolean enabled = true;
    /** Whether accessory nodes keep their positions when their list is laid out again. */
    public static boolean keepPositions;

    private RenderFlags() {
    }
}
