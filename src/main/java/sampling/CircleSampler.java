/*
 * Positions come purely from the radius. PointIterator walks them.
 */
package sampling;

/**
 * Sample points on concentric circles around the origin, out to the given radius: the centre,
 * then ten evenly spaced rings, each with points about one ring spacing apart.
 */
public final class CircleSampler {
  public static final int RING_COUNT = 10;

  public final float radius;
  public final float spacing;

  public CircleSampler(float radius) {
    this.radius = radius;
    // For example, a radius of 10 gives a spacing of 1.
    this.spacing = radius / RING_COUNT;
  }

  /** Rings after the centre; none for a radius that is not positive. */
  public final int getRingCount() {
    // Even with no rings, the centre point still remains as ring 0.
    return radius > 0.0F ? RING_COUNT : 0;
  }

  /** Number of points on the given ring (ring 0 is the centre alone). */
  public final int getPointCount(int ring) {
    if (ring == 0) {
      return 1;
    }
    // For example, ring 1 gets ceil(6.28) = 7 points and ring 10 gets 63. The arc between
    // neighbours is about 2πk·spacing / ceil(2πk), which is close to spacing.
    return Math.max(6, (int) Math.ceil(2.0 * Math.PI * ring));
  }

  public final float getRingRadius(int ring) {
    return spacing * ring;
  }
}
