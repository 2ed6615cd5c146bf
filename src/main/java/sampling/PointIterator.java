/*
 * Produces CircleSampler's points lazily, one per call, tracking the current ring and index.
 */
package sampling;

import geometry.Point2D;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the sampler's points ring by ring, from the centre outwards. */
public final class PointIterator implements Iterator {
  public final CircleSampler sampler;
  public int ring;
  public int index;

  public PointIterator(CircleSampler sampler) {
    this.sampler = sampler;
  }

  @Override
  public final boolean hasNext() {
    // Rings 0 to the ring count inclusive give the centre plus ten rings.
    return ring <= sampler.getRingCount();
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    int count = sampler.getPointCount(ring);
    float r = sampler.getRingRadius(ring);
    // For example, on ring 1 of a radius-10 sampler, r = 1 and the 7 points sit 2π/7 apart,
    // starting at (1,0).
    double angle = 2.0 * Math.PI * index / count;
    Point2D point = new Point2D((float) (r * Math.cos(angle)), (float) (r * Math.sin(angle)));
    // After a ring's last point, the index wraps to 0 and the walk moves on to the next ring.
    if (++index >= count) {
      index = 0;
      ring++;
    }
    return point;
  }
}
