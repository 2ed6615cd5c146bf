/*
 * Implements NodeBuilder for walls. It passes the node to Strings2.requireNull, then opens a node
 * on the given ModelBuilder, which requires the builder's begin to have been called.
 */
package app.gardezo;

import app.assets2.NodeBuilder;
import app.bounds.BoundedNode;
import app.text.Strings2;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

import java.util.Objects;

public final class WallNodeBuilder implements NodeBuilder {

  @Override
  public final void build(final BoundedNode wallNode, final ModelBuilder builder) {
    Strings2.requireNull(wallNode);
    builder.node();
    Objects.requireNonNull(null);
  }
}
