/*
 * Relays each notification the base SelectableAdapter sends to every observer in that adapter's
 * observers set, because the adapter keeps RecyclerView observers there instead of registering
 * them with its base class. Each callback reads the set afresh, so observers added after this
 * forwarder was registered still receive later changes. The set is walked with a fail-fast HashSet
 * iterator, so an observer must not register or unregister itself during a callback.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

import java.util.Iterator;
import java.util.Set;

public final class ObserverForwarder extends AdapterDataObserver {

    public final SelectableAdapter adapter;

    public ObserverForwarder(SelectableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        super.onChanged();

        // The forwarder is registered only from onAttachedToRecyclerView, which RecyclerView calls
        // after registering its own observer, so the set exists by the time changes arrive.
        Set<AdapterDataObserver> set = SelectableAdapter.getObservers(adapter);
        Iterator<AdapterDataObserver> it = set.iterator();
        while (it.hasNext()) {
            AdapterDataObserver o = it.next();
            o.onChanged();
        }
    }

    /**
     * Unlike onChanged, insertions and removals, this callback and the move callback skip the base
     * call, which does nothing in either case.
     */
    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        Set<AdapterDataObserver> set = SelectableAdapter.getObservers(adapter);
        Iterator<AdapterDataObserver> it = set.iterator();
        while (it.hasNext()) {
            AdapterDataObserver o = it.next();
            o.onItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);

        Set<AdapterDataObserver> set = SelectableAdapter.getObservers(adapter);
        Iterator<AdapterDataObserver> it = set.iterator();
        while (it.hasNext()) {
            AdapterDataObserver o = it.next();
            o.onItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        Set<AdapterDataObserver> set = SelectableAdapter.getObservers(adapter);
        Iterator<AdapterDataObserver> it = set.iterator();
        while (it.hasNext()) {
            AdapterDataObserver o = it.next();
            o.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);

        Set<AdapterDataObserver> set = SelectableAdapter.getObservers(adapter);
        Iterator<AdapterDataObserver> it = set.iterator();
        while (it.hasNext()) {
            AdapterDataObserver o = it.next();
            o.onItemRangeRemoved(positionStart, itemCount);
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // Calls the base two-argument overload only, so every collected observer gets the range
        // change once, with the payload.
        super.onItemRangeChanged(positionStart, itemCount);

        Set<AdapterDataObserver> set = SelectableAdapter.getObservers(adapter);
        Iterator<AdapterDataObserver> it = set.iterator();
        while (it.hasNext()) {
            AdapterDataObserver o = it.next();
            o.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }
}
