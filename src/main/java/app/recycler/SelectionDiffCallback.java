/*
 * Diffs the adapter's current item list against itself. Both sizes read the same list, every pair
 * of positions counts as the same item, and no contents ever match, so dispatching the result
 * reports each position as changed.
 */
package app.recycler;

import androidx.recyclerview.widget.DiffUtil;

public final class SelectionDiffCallback extends DiffUtil.Callback {

    public final SelectableAdapter adapter;

    public SelectionDiffCallback(SelectableAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return false;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    @Override
    public final int getNewListSize() {
        return SelectableAdapter.getCurrentItems(adapter).size();
    }

    @Override
    public final int getOldListSize() {
        return SelectableAdapter.getCurrentItems(adapter).size();
    }
}
