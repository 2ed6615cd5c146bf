/*
 * A single callback that receives the new size as a 2D point.
 */
package app.preview;

import geometry.Point2D;

/** Told of the preview's new size. */
public interface PreviewResizer {
    void onResize(Point2D size);
}
