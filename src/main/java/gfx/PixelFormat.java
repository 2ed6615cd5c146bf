/*
 * Declaration order fixes each layout's ordinal, from Alpha at 0 to RGBA8888 at 6.
 */
package gfx;

/**
 * The pixel layouts a texture's data can have.
 */
public enum PixelFormat {
    Alpha,
    Intensity,
    LuminanceAlpha,
    RGB565,
    RGBA4444,
    RGB888,
    RGBA8888
}
