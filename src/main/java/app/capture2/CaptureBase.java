/*
 * Abstract subclass of GlbLoader that adds no members; all behaviour comes from GlbLoader.
 */
package app.capture2;

import app.assets.GlbLoader;

public abstract class CaptureBase extends GlbLoader {
}
