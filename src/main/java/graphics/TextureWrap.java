/*
 * The same three modes as TextureWrapMode, in the same order.
 */
package graphics;

/** How a texture of a material repeats outside its UV range, as GL names the modes. */
public enum TextureWrap {
    REPEAT,
    MIRRORED_REPEAT,
    CLAMP_TO_EDGE
}
