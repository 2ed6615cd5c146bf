/*
 * A Selection over an AccessoryNodeList tree whose elements are NodePath values rather than bare
 * nodes. The root node is wrapped in a parentless NodePath, and iteration runs LockedNodeIterator
 * from it. The queries delegate as in the other Selections: any, first and contains to
 * FurnitureQuery, filter and map to lazy wrappers, reduce to Folds.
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

public final class NodeCollection implements Selection {
    public final NodePath root;

    public NodeCollection(AccessoryNodeList root) {
        // The root path is built once and shared by every iteration of this collection.
        this.root = NodePath.of(root);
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
        // Each call starts a new walk from the root path, so the collection can be iterated any
        // number of times.
        return new LockedNodeIterator(root);
    }

    @Override
    public final Selection map(ComponentProvider transform) {
        return new FilterIterable(transform, this);
    }

    @Override
    public final Object reduce(ExecutorsProvider folder, Object initial) {
        return Folds.fold(this, folder, initial);
    }
}
