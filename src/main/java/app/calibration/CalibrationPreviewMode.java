/*
 * Holds no state, and with its constructor private, INSTANCE is the single object of this class.
 */
package app.calibration;

/** The preview of the camera calibration, while it is the current mode the field of view is kept as set. */
public final class CalibrationPreviewMode {
    public static final CalibrationPreviewMode INSTANCE = new CalibrationPreviewMode();

    private CalibrationPreviewMode() {
    }
}
