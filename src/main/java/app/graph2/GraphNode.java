/*
 * Base for graph nodes whose edges sit in an InnerArray, supporting a depth-first walk that
 * answers a PageLoader request. propagate handles the request at this node according to the
 * loader's state, marks the node visited, then recurses into each unvisited neighbour across its
 * edges, whichever end of the edge is the other node. reset clears the visited flags across the
 * same reachable nodes. visited is cleared only by reset, so reset must run between two walks;
 * otherwise a second walk stops at its first node.
 */
package app.graph2;

import androidx.annotation.NonNull;

import app.configurator.ConfigurationRequest;
import app.configurator.KeyedScope;
import app.graph.Edge;
import app.graph.Node2;
import kotlinx.coroutines.CoroutineScopeKt;
import helpers.ToolRecapItemCompanion;
import app.page.PageLoader;
import app.scene4.AccessorizedObj;
import app.util.InnerArray;

import java.util.Collection;
import java.util.NoSuchElementException;

public abstract class GraphNode {

  public Object source;
  /** {@link InnerArray} of {@link Edge} objects. */
  public Object edges;

  /**
   * Set by propagate and cleared by reset; the three getters below all return this same flag.
   */
  public boolean visited;

  /** The presenter that is a graph's root reads its visited flag as "started". */
  public final boolean getStarted() {
    return visited;
  }

  public final boolean getAlreadyVisited() {
    return visited;
  }

  public final boolean isAttached() {
    return visited;
  }

  public GraphNode(final int kind) {
    // Kind 1 leaves both fields unset.
    if (kind != 1) {
      this.source = new ConfigurationRequest();
      this.edges = new KeyedScope(CoroutineScopeKt.CoroutineScope(ToolRecapItemCompanion.INSTANCE));
    }
  }

  public final void propagate(@NonNull final PageLoader loader) {
    // Each state reads the loader's request and writes one loader field. A node matches when its
    // value is the request or, for a Node2, when its collection contains it.
    switch (loader.state) {
      // Once finished is set, later nodes skip the match test, although the walk still visits
      // them.
      case CONTAIN:
        if (!loader.finished) {
          // A node matches when its value, or for a Node2 one of its items, is the requested
          // object.
          if (getValue() != loader.request
              && (!(this instanceof Node2)
              || !((Collection) ((Node2) this).source).contains(loader.request))) {
            break;
          }
          loader.finished = true;
        }
        break;
      // count becomes the matching node's edge count; if several nodes match, the last one visited
      // wins.
      case DEGREE:
        if (getValue() == loader.request
            || (this instanceof Node2
            && ((Collection) ((Node2) this).source).contains(loader.request))) {
          loader.count = ((InnerArray) edges).size;
        }
        break;
      case GETTER:
        if (getValue() == loader.request
            || (this instanceof Node2
            && ((Collection) ((Node2) this).source).contains(loader.request))) {
          loader.listener = (Node2) this;
        }
        break;
      // Every node reached contributes: a Node2 adds its whole collection, any other node adds its
      // own value.
      case GATHER:
        if (this instanceof Node2) {
          loader.entries.addIterable((Collection) ((Node2) this).source);
        } else {
          loader.entries.add((AccessorizedObj) getValue());
        }
        break;
      default:
        break;
    }

    // Marking before recursing is what stops cycles. For an edge A–B, a walk from A marks A,
    // recurses into B, and B then finds A already visited.
    visited = true;

    final InnerArray edgeArray = (InnerArray) edges;
    int index = 0;
    while (true) {
      // The size is re-read on each pass, so edges appended during the recursion are also
      // followed.
      final int size = edgeArray.size;
      if (index >= size) {
        return;
      }
      // Iterator bound check, never true after the test above.
      if (index >= size) {
        break;
      }
      final Edge ed = (Edge) edgeArray.items[index];
      index++;
      GraphNode right;
      // The target end is tried first. If it is this node or already visited, the source end is
      // tried instead, so edges stored in either direction are walked.
      if (ed != null && (right = ed.target) != this && !right.visited) {
        right.propagate(loader);
      } else if (ed != null) {
        final GraphNode left = ed.source;
        if (left != this && !left.visited) {
          left.propagate(loader);
        }
      }
    }
    throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
  }

  /**
   * Recursion only enters ends that are still flagged. A node already cleared is not entered
   * again, so reset ends on cyclic graphs.
   */
  public final void reset() {
    visited = false;

    final InnerArray edgeArray = (InnerArray) edges;
    for (int index = 0; index < edgeArray.size; ) {
      if (index >= edgeArray.size) {
        throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
      }
      final Edge ed = (Edge) edgeArray.items[index];
      index++;
      if (ed.target.visited) ed.target.reset();
      if (ed.source.visited) ed.source.reset();
    }
  }

  /** The object this node stands for; the presenters built on this base stand for themselves. */
  @NonNull
  public Object getValue() {
    return this;
  }
}
