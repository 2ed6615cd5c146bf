package nodes;

/**
 * A node that a descriptor describes.
 */
public interface Node2 {
    /** What nodes are ordered by. */
    String key();
}
