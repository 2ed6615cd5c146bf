/*
 * Its order differs from TextureFilterMode, so filters with the same name have different ordinals
 * in the two enums.
 */
package graphics;

/** How a texture of a material is sampled when it is shrunk or enlarged, as GL names the filters. */
public enum TextureFilter {
    NEAREST,
    LINEAR,
    NEAREST_MIPMAP_NEAREST,
    LINEAR_MIPMAP_NEAREST,
    NEAREST_MIPMAP_LINEAR,
    LINEAR_MIPMAP_LINEAR;

    /** Whether the texture must be loaded with mipmaps for this filter. */
    public boolean needMipMap() {
        // Only NEAREST and LINEAR skip mipmaps.
        return this != NEAREST && this != LINEAR;
    }
}
