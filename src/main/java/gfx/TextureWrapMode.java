/*
 * Each value applies to one axis, so u and v are set separately.
 */
package gfx;

/** Texture wrapping along one axis, as GL names it. */
public enum TextureWrapMode {
    REPEAT,
    MIRRORED_REPEAT,
    CLAMP_TO_EDGE
}
