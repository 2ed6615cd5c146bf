/*
 * A link in a chain from a tree node back toward the root: each NodePath holds one
 * AccessoryNodeList and its parent path, which is null at the root. Both fields are final, so a
 * path never changes once built, and extending it means creating a new NodePath. As a Selection it
 * walks the node's subtree with EditableNodeIterator. any, first and contains go to
 * FurnitureQuery, filter and map to lazy wrappers, and reduce to Folds.
 */
package app.tree;

import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;

import java.util.Iterator;

public final class NodePath implements Selection {
    public final AccessoryNodeList node;
    public final NodePath parent;

    public NodePath(NodePath parent, AccessoryNodeList node) {
        this.node = node;
        this.parent = parent;
    }

    /**
     * Builds a root path: its parent is null, marking the end of the chain.
     */
    public static NodePath of(AccessoryNodeList node) {
        return new NodePath(null, node);
    }

    @Override
    public final boolean any(Predicate2 condition) {
        return FurnitureQuery.firstMatch(condition, this) != null;
    }

    @Override
    public final boolean contains(Object element) {
        return FurnitureQuery.contains(this, element);
    }

    @Override
    public final Selection filter(Predicate2 predicate) {
        return new BodyPredicate(predicate, this);
    }

    @Override
    public final Object first(Predicate2 predicate) {
        return FurnitureQuery.firstMatch(predicate, this);
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts at this path's own node and ignores the parent chain, so only editable
        // descendants follow the node itself.
        return new EditableNodeIterator(node);
    }

    @Override
    public final Selection map(ComponentProvider transform) {
        return new FilterIterable(transform, this);
    }

    /**
     * LockedNodeIterator folds over this path, so that fold walks this node's editable subtree.
     */
    @Override
    public final Object reduce(ExecutorsProvider folder, Object initial) {
        return Folds.fold(this, folder, initial);
    }
}
