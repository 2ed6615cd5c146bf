/*
 * Sets up a sprite covering a whole texture: its pixel size is read from the region once, and its
 * UV corners and bounds start at the full range.
 */
package sprites;

import geometry.Point2D;
import textures.Atlas;

/**
 * A sprite: a region of a texture and its size in pixels. origin holds the region's first UV
 * corner and size its opposite corner, as SpriteBatch draws them; a whole texture runs from
 * (0, 1) to (1, 0), upright.
 */
public class Separation {
    public final Atlas region;
    public final Point2D origin;
    public final Point2D size;
    /** The region's UV bounds: its lowest and its highest u and v. */
    public final Point2D min = new Point2D(0.0F, 0.0F);
    public final Point2D max = new Point2D(1.0F, 1.0F);
    /**
     * Read once from the region, so a region 256 wide by 128 high gives 256 and 128 here until the
     * fields are changed.
     */
    public float width;
    public float height;

    /** The whole texture, at its own size. */
    public Separation(final Atlas region) {
        this.region = region;
        this.origin = new Point2D(0.0F, 1.0F);
        this.size = new Point2D(1.0F, 0.0F);
        this.width = region.getWidth();
        this.height = region.getHeight();
    }
}
