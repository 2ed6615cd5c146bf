package app.capture2;

/**
 * Has no members of its own; all state and saving come from BoxGroup.
 */
public final class CaptureController extends BoxGroup {
}
