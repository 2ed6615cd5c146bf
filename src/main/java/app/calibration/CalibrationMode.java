/*
 * A stateless marker; the private constructor makes INSTANCE the only object of this type.
 */
package app.calibration;

/** The camera calibration mode, while it is the current mode the field of view is kept as set. */
public final class CalibrationMode {
    public static final CalibrationMode INSTANCE = new CalibrationMode();

    private CalibrationMode() {
    }
}
