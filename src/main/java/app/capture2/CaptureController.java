package app.capture2;

/**
 * Has no members of its own; all state and saving come from CaptureHandler.
 */
public final class CaptureController extends CaptureHandler {
}
