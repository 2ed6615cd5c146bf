/*
 * In each mipmap name, the first word samples within a level and the last picks between levels.
 */
package gfx;

/** Texture minification and magnification filters, as GL names them. */
public enum TextureFilterMode {
    NEAREST,
    LINEAR,
    NEAREST_MIPMAP_NEAREST,
    NEAREST_MIPMAP_LINEAR,
    LINEAR_MIPMAP_NEAREST,
    LINEAR_MIPMAP_LINEAR
}
