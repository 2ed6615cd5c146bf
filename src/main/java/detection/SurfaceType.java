/*
 * Enum with two constants; UNKOWN comes first and GROUND is the only named surface.
 */
package detection;

/** What surface a detected AR plane stands for. */
public enum SurfaceType {
    UNKOWN,
    GROUND
}
