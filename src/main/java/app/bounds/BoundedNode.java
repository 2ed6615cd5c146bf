package app.bounds;

/** A part of a room that a {@link app.assets2.NodeBuilder} turns into a node of the model. */
public interface BoundedNode {
}
