package collision2;

/** An axis-aligned volume that encloses a collision shape. */
public interface BoundingVolume {
}
