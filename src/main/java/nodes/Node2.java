package nodes;

/**
 * A node that a descriptor describes.
 */
public interface Node2 {
}
