/*
 * Adds, on top of the mask information of a detected plane, its orientation.
 */
package app.ar.api;

import detection.MaskInfo;
import detection.Orientation;

/** A detected plane that knows how it lies. */
public interface Orientable extends MaskInfo {
    Orientation getOrientation();
}
