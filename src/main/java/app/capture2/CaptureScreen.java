package app.capture2;

import app.assets.GlbLoader;

/**
 * Adds nothing to GlbLoader.
 */
public final class CaptureScreen extends GlbLoader {
}
