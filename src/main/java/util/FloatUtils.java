/*
 * Tests a float against a fixed absolute threshold of 1e-14f, so even 1e-7f does not count as near
 * zero.
 */
package util;

/** Float comparisons of the scene's math. */
public final class FloatUtils {

    private FloatUtils() {
    }

    /** Same threshold as the Kotlin helpers' isNearZero: only values about the denormal range count. */
    public static boolean isNearZero(final float value) {
        return Math.abs(value) <= 1e-14f;
    }
}
