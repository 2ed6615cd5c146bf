/*
 * One method, so builders can be lambdas; the node arrives typed only as BoundedNode.
 */
package app.assets2;

import app.bounds.BoundedNode;

import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

/** Adds the node of one part of a room (wall, floor, ceiling, box) to the model builder. */
public interface NodeBuilder {
    void build(BoundedNode node, ModelBuilder builder);
}
