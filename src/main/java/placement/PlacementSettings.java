/*
 * One static flag for the whole process, false until set; the class cannot be instantiated.
 */
package placement;

/**
 * How moved objects are placed: alignBehind lines an object up behind the body it meets.
 */
public final class PlacementSettings {
    public static boolean alignBehind;

    private PlacementSettings() {
    }
}
