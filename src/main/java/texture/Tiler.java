/*
 * Tiling settings for one Atlas. The defaults, scale 1 and offset 0, place the texture once with
 * no shift; kind is stored as given.
 */
package texture;

import textures.Atlas;

/** A texture repeated over a face: how many times across and up, and from which offset. */
public final class Tiler {
    public final Atlas texture;
    public final int kind;
    public float scaleU = 1.0F;
    public float scaleV = 1.0F;
    public float offsetU;
    public float offsetV;

    public Tiler(final Atlas texture, final int kind) {
        this.texture = texture;
        this.kind = kind;
    }

    /**
     * For example, (2, 3, 0.5, 0) repeats the texture twice across and three times up, shifted
     * half a tile along U.
     */
    public void setTiling(final float scaleU, final float scaleV, final float offsetU, final float offsetV) {
        this.scaleU = scaleU;
        this.scaleV = scaleV;
        this.offsetU = offsetU;
        this.offsetV = offsetV;
    }
}
