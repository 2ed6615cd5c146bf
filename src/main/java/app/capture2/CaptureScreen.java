package app.capture2;

import controller.Serializer;

/**
 * A part of the presenter that adds nothing to Serializer.
 */
public final class CaptureScreen extends Serializer {
    public CaptureScreen() {
        super(1);
    }
}
