/*
 * Holds only a constant; the private constructor keeps the class from being instantiated.
 */
package logging;

/** Limits of the error logs. */
public final class ErrorLimits {
    /** The most lines one logged error is meant to print. */
    public static final int MAX_LINES = 100;

    private ErrorLimits() {
    }
}
