/*
 * A hit lies at distance 0, in front of any ray hit. NONE is a miss at (0, 0) with an infinite
 * distance, so it sorts behind every hit. Subclasses can build misses through the protected
 * constructor.
 */
package app.editor.components;

import raycast.RayHit;

/**
 * Result of picking a 2D widget at a screen point: the point that hit it, or {@link #NONE}. A pick
 * ticket orders it with the 3D ray hits: a 2D hit lies at distance 0, in front of them.
 */
public class HitResult2 extends RayHit {

    public static final HitResult2 NONE = new HitResult2(0f, 0f, false);

    public final float x;
    public final float y;
    private final boolean hit;

    public HitResult2(final float x, final float y) {
        this(x, y, true);
    }

    protected HitResult2(final float x, final float y, final boolean hit) {
        super(hit ? 0f : Float.POSITIVE_INFINITY);
        this.x = x;
        this.y = y;
        this.hit = hit;
    }

    public final boolean isHit() {
        return hit;
    }
}
