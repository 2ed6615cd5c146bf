/*
 * Extends ItemAdapter into a list adapter that keeps its own set of data observers, sorts and
 * posts new lists, and tracks an empty or filled state. It also resolves its context and Glide
 * request manager through weak references to a fragment or an activity. Observers that a
 * RecyclerView registers go into observers rather than into the base adapter. On attach,
 * observerForwarder is registered with the base, so each notify call reaches the forwarder, which
 * relays it to that set. submitItems sorts the list, shares header instances, hands the list to
 * the inherited handler as message 1 and then queues updateState, which notifies the EmptyListener
 * and StateListener sets. On detach, queued work is cancelled and the observer set is cleared.
 */
package app.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

import listadapter.ItemAdapter;
import adapter.ItemClickHandler;
import adapter.ItemLongClickHandler;
import adapter.ItemTouchHandler;
import adapteritems.ContentItem;
import adapteritems.ItemType;
import adapteritems.ListItem;
import app.launch.DispatchRunnable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import app.ui.holder.BaseItemHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SelectableAdapter extends ItemAdapter implements ItemClickHandler, ItemLongClickHandler, ItemTouchHandler {

    /**
     * Main-thread handler used by postItems; its queue is cleared on detach, so no posted list
     * arrives after the adapter leaves the view.
     */
    @NonNull
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Held weakly so the adapter does not keep a closed activity alive; getContext2 and
     * getRequestManager fall back to it when no usable fragment is set.
     */
    @Nullable
    public WeakReference<AppCompatActivity> activityRef;

    /**
     * Created by the first registerAdapterDataObserver call and null until then; getObservers
     * returns it as it is.
     */
    @Nullable
    public HashSet<AdapterDataObserver> observers;

    /**
     * Told by updateState only when the state switches between empty and filled.
     */
    @NonNull
    public final HashSet<EmptyListener> selectionListeners;

    @NonNull
    public final HashSet<StateListener> stateListeners;

    /**
     * Starts as EMPTY and is changed only by updateState.
     */
    @NonNull
    public AdapterState state;

    @Nullable
    public WeakReference<Fragment> fragmentRef;

    /**
     * The last list handed to submitItems, read by getCurrentItems, getOtherItems and
     * SelectionDiffCallback.
     */
    @NonNull
    public List items;

    /**
     * Positions passed to notifyPositionsChanged, removed one at a time by removeChangedPosition.
     */
    @NonNull
    public final HashSet<Integer> changedPositions;

    /**
     * One instance per adapter, so the register call on attach and the unregister call on detach
     * act on the same observer.
     */
    @NonNull
    public final ObserverForwarder observerForwarder;

    public SelectableAdapter(@NonNull AppCompatActivity activity) {
        this();
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Static entry point for code outside the class, as the Java callers name submitItems.
     */
    public static void setItems(SelectableAdapter adapter, List list) {
        adapter.submitItems(list);
    }

    @Nullable
    public static Set<AdapterDataObserver> getObservers(SelectableAdapter adapter) {
        return adapter.observers;
    }

    /** Whether a list shows this adapter (has registered its observer), so that loading is worth it. */
    public final boolean shouldLoad() {
        // Example: before any RecyclerView attaches, observers is null and this returns false;
        // after detach the set has been cleared, so it returns false again.
        return observers != null && !observers.isEmpty();
    }

    /** Whether the section headers are shown. */
    public final boolean isPrepared() {
        return headersShown;
    }

    /** Shows the section headers (and keeps them with their items) from the first list on. */
    public final void prepare(boolean showHeaders) {
        headersEnabled = showHeaders;
        headersShown = showHeaders;
    }

    @NonNull
    public static List getCurrentItems(SelectableAdapter adapter) {
        return adapter.items;
    }

    /**
     * Sorts the incoming list in place by its natural order, so every ListItem in it must be
     * comparable with the others.
     */
    public void submitItems(List<ListItem> list) {
        int position = 0;
        try {
            if (list != null) {
                Collections.sort(list);
            }
        } catch (IllegalArgumentException e) {
            // A failed sort is rethrown; when the first element is a ContentItem, the new message
            // names the class of its content so the failing type can be traced.
            if (list.isEmpty() || !(list.get(0) instanceof ContentItem)) {
                throw e;
            } else {
                ListItem first = list.get(0);
                throw new IllegalArgumentException("Item type : " + first.content().getClass().getName(), e);
            }
        }

        // Collects the headers of the new list, then walks the items currently held and swaps each
        // item's header for the equal instance from the new list, so old and new items share one
        // header object per section.
        if (headersEnabled && list != null) {
            List headers = new ArrayList();
            Iterator<ListItem> it = list.iterator();

            while (it.hasNext()) {
                ListItem item = it.next();
                if (item instanceof ISectionable) {
                    IHeader header = ((ISectionable) item).getHeader();
                    if (header != null) {
                        headers.add(header);
                    }
                }
            }

            for (; position < getItemCount(); position++) {
                ListItem item = (ListItem) this.getItem(position);
                if (item instanceof ISectionable) {
                    ISectionable sectionable = (ISectionable) item;
                    IHeader header = sectionable.getHeader();
                    if (header != null) {
                        int index = headers.indexOf(header);
                        if (index >= 0) {
                            header = (IHeader) headers.get(index);
                            sectionable.setHeader(header);
                        }
                    }
                }
            }
        }

        // A null list is posted as an empty list.
        List pending = list;
        if (list == null) {
            pending = new ArrayList();
        }

        Handler handler = this.handler;
        // Drops any list posted earlier and not yet handled, so in a quick series only the newest
        // list is applied.
        handler.removeMessages(1);
        Message message = Message.obtain(handler, 1, pending);
        handler.sendMessage(message);
        // Once the list is shown, the state follows it (EMPTY or DATA).
        handler.post(() -> updateState(computeItemCount()));
        // items is replaced at once, while the posted message is handled later by the handler.
        this.items = list;
    }

    /** The context of the adapter, under the name its items read it by. */
    @NonNull
    public final Context context() {
        return getContext2();
    }

    @NonNull
    public final Context getContext2() {
        // A fragment is used only while it is alive and has a context; otherwise the activity is
        // tried, and with neither available the call throws IllegalStateException.
        WeakReference<Fragment> f = fragmentRef;
        if (f != null && f.get() != null && f.get().getContext() != null) {
            Fragment fragment = fragmentRef.get();
            return fragment.getContext();
        } else {
            WeakReference<AppCompatActivity> m = activityRef;
            if (m != null && m.get() != null) {
                return activityRef.get();
            } else {
                throw new IllegalStateException("Adapter not attached to context");
            }
        }
    }

    @NonNull
    public final RequestManager getRequestManager(@NonNull Context context) {
        WeakReference<Fragment> f = fragmentRef;
        // Glide is bound to the fragment only while it is resumed, and to the activity only while
        // it is not finishing; otherwise the given context is used.
        if (f != null && f.get() != null && fragmentRef.get().isResumed()) {
            return Glide.with(fragmentRef.get());
        }

        WeakReference<AppCompatActivity> m = activityRef;
        if (m != null && m.get() != null && !activityRef.get().isFinishing()) {
            FragmentActivity activity = activityRef.get();
            return Glide.with(activity);

        } else {
            return Glide.with(context);
        }
    }

    /**
     * Records the positions, then notifies them. More than five are sent as one range from the
     * lowest to the highest, which also covers any positions in between; five or fewer are sent
     * one by one. Example: [9, 2, 4, 7, 3, 8] is sorted in the caller's list to [2, 3, 4, 7, 8, 9]
     * and sent as start 2, count 8.
     */
    public final void notifyPositionsChanged(@NonNull ArrayList<Integer> positions) {
        if (!positions.isEmpty()) {
            changedPositions.addAll(positions);
            if (positions.size() > 5) {
                Collections.sort(positions);
                int start = positions.get(0);
                int count = Math.max(1,
                        positions.get(positions.size() - 1) - start + 1);

                this.notifyItemRangeChanged(start, count);

            } else {
                Iterator<Integer> it = positions.iterator();
                while (it.hasNext()) {
                    int pos = it.next();
                    this.notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * Sends every position from 0 to getItemCount() - 1 through notifyPositionsChanged, so a list
     * of more than five items gets one range and each position is recorded in changedPositions.
     */
    public final void notifyAllChanged() {
        int count = getItemCount();
        ArrayList<Integer> positions = new ArrayList<>();
        int i = 0;
        while (i < count) {
            positions.add(i);
            i++;
        }
        notifyPositionsChanged(positions);
    }

    @NonNull
    public final ArrayList<ListItem> getOtherItems() {
        // Works on a copy, so items is left as it is; only items whose type is OTHER are kept.
        ArrayList<ListItem> others = new ArrayList<>(items);
        Iterator<ListItem> it = others.iterator();
        while (it.hasNext()) {
            ListItem item = it.next();
            if (item.type() != ItemType.OTHER) {
                it.remove();
            }
        }
        return others;
    }

    public final boolean removeChangedPosition(int position) {
        // Returns true only if the position had been recorded.
        return changedPositions.remove(position);
    }

    /**
     * By default every item is refused, and onItemSelected below does nothing.
     */
    public boolean canSelect(@NonNull ListItem item, int index) {
        return false;
    }

    public void onItemSelected(@NonNull ListItem item, int index) {
    }

    /**
     * A count of zero or less is empty, and any count above two is filled. For one or two items,
     * the list is empty only if none of them is of type OTHER. Example: two items, the first not
     * OTHER and the second OTHER, count as filled; a single non-OTHER item counts as empty.
     */
    public final void updateState(int itemCount) {
        boolean isEmpty = false;

        if (itemCount <= 0) {
            isEmpty = true;
        } else if (itemCount <= 2) {
            // A list holding only non-OTHER items counts as empty
            ListItem first = (ListItem) getItem(0);
            isEmpty = first.type() != ItemType.OTHER;
            if (isEmpty && itemCount == 2) {
                ListItem second = (ListItem) getItem(1);
                isEmpty = second.type() != ItemType.OTHER;
            }
        }

        // The branches go by the ordinal of the current state, and listeners hear about emptiness
        // only when the state switches; repeating the same empty or filled result changes nothing.
        int stateIndex = state.ordinal();
        if (stateIndex == 1) {
            if (isEmpty) {
                state = AdapterState.EMPTY;
                Iterator<EmptyListener> it = selectionListeners.iterator();
                while (it.hasNext()) {
                    EmptyListener listener = it.next();
                    listener.onEmptyChanged(isEmpty);
                }
            }
        } else if (stateIndex == 0) {
            if (!isEmpty) {
                state = AdapterState.DATA;
                Iterator<EmptyListener> it = selectionListeners.iterator();
                while (it.hasNext()) {
                    EmptyListener listener = it.next();
                    listener.onEmptyChanged(isEmpty);
                }
            }
        }

        // StateListener instances are called on every filled result, whether or not the state
        // switched.
        if (!isEmpty) {
            Iterator<StateListener> it = stateListeners.iterator();
            while (it.hasNext()) {
                StateListener listener = it.next();
                listener.onStateChanged();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The base throws IllegalStateException for an observer that is already registered;
        // ignoring it keeps a single registration when the adapter is attached again.
        try {
            super.registerAdapterDataObserver(observerForwarder);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cancels pending lists and the queued updateState, so none of them runs against a
        // detached view.
        uiHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        recyclerView.stopScroll();

        try {
            // The base throws IllegalStateException for an observer that is not registered; that
            // case is ignored.
            super.unregisterAdapterDataObserver(observerForwarder);
        } catch (IllegalStateException ignored) {
        }

        // Clearing the set makes shouldLoad return false until a RecyclerView registers again.
        HashSet<?> o = observers;
        if (o != null) {
            o.clear();
        }

        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void postItems(@Nullable List<? extends ListItem> items) {
        // Delivery happens later on the main thread, so this returns before the items are applied.
        uiHandler.post(new DispatchRunnable(this, items, 2));
    }

    public final void dispatchDiffUpdates() {
        // calculateDiff runs on the calling thread and compares the current items with themselves,
        // so every position is dispatched as changed.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new SelectionDiffCallback(this));
        result.dispatchUpdatesTo(this);
    }

    @Override
    public final void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
        // Observers are kept here instead of in the base adapter, which only ever holds
        // observerForwarder. Adding the same observer twice keeps one entry.
        if (observers == null) {
            observers = new HashSet<>();
        }

        Set<AdapterDataObserver> set = observers;
        set.add(observer);
    }

    @Override
    public final void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
        // Unregistering before any register call, or unregistering an unknown observer, does
        // nothing.
        if (observers == null) {
            return;
        }

        Set<AdapterDataObserver> set = observers;
        set.remove(observer);
    }

    /**
     * Keeps the fragment weakly; getContext2 and getRequestManager prefer it over the activity.
     */
    public SelectableAdapter(Fragment f) {
        this();
        fragmentRef = new WeakReference<>(f);
    }

    /**
     * Fields are set before updateState runs, so the first state check can read state and the
     * listener sets.
     */
    public SelectableAdapter() {
        super(new ArrayList<>());
        this.selectionListeners = new HashSet<>();
        this.stateListeners = new HashSet<>();
        this.state = AdapterState.EMPTY;
        this.items = new ArrayList();
        this.changedPositions = new HashSet<>();
        this.observerForwarder = new ObserverForwarder(this);

        // getClass() throws NullPointerException here when the inherited baseItems is null, before
        // any handler is wired.
        baseItems.getClass();

        // Makes this adapter the click, long-click and touch handler, and makes each holder that
        // already exists the listener of its own item view.
        Set holders = Collections.unmodifiableSet(this.holders);
        clickHandler = this;

        for (Iterator it = holders.iterator(); it.hasNext(); ) {
            BaseItemHolder holder = (BaseItemHolder) it.next();
            holder.itemView.setOnClickListener(holder);
        }

        Set unmodifiable = Collections.unmodifiableSet(holders);
        longClickHandler = this;

        for (Iterator it = unmodifiable.iterator(); it.hasNext(); ) {
            BaseItemHolder holder = (BaseItemHolder) it.next();
            holder.itemView.setOnLongClickListener(holder);
        }

        touchHandler = this;

        // setHasStableIds is rejected once the base adapter has observers; here it has none yet,
        // because observerForwarder is registered only on attach.
        updateState(computeItemCount());
        setHasStableIds(true);
    }
}
