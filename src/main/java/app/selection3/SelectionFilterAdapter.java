/*
 * Binds a SelectionContext to SelectionManager's static helpers so the filtering and mapping
 * iterators can use them: apply turns a NodePath into the merged bounds of its selectable nodes,
 * and test accepts nodes with a model that is not the context's target.
 */
package app.selection3;

import app.selection2.SelectionContext;
import app.tree.AccessoryNodeList;
import app.tree.NodePath;

import functional.ComponentProvider;
import functional.Predicate2;

/** Filters selectable nodes and maps node paths to their selection bounds for a selection context */
public final class SelectionFilterAdapter implements ComponentProvider, Predicate2 {
    public final SelectionContext owner;

    public SelectionFilterAdapter(final SelectionContext owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(final Object object) {
        return SelectionManager.collectSelectable(this.owner, (NodePath) object);
    }

    @Override
    public final boolean test(final Object object) {
        return SelectionManager.canSelect(this.owner, (AccessoryNodeList) object);
    }
}
