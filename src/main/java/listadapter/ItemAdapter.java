/*
 * Keeps the shown rows in a mutable copy, and RecyclerView reads counts, view types and bindings
 * from it through the overridden callbacks. Each item gives its layout resource as the view type
 * and makes and binds its own holder. Selection is a set of positions, so every row insertion or
 * removal done by expandItem must pass through shiftSelections to keep it on the same items.
 * Expanding splices copies of the sub-items in right after their parent and records the parent in
 * trackedItems. A message with what 1, posted to handler on the main looper, swaps in a new list
 * and drops every selection.
 */
package listadapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.holder.BaseItemHolder;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * The base adapter of the app's lists: a list of items that each give their layout and make and
 * bind their holder, with selection (none, single or multiple) and expandable rows whose sub-items
 * are inserted below them.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * In idle mode toggles are ignored and switching to it clears the selection; single mode keeps
     * at most one position and multi mode keeps any number.
     */
    public static final int MODE_IDLE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Fade-in length, in milliseconds, for rows animated in onBindViewHolder.
     */
    private static final long ANIMATION_DURATION = 300L;

    /**
     * The items shown, in order.
     */
    public List items;
    /**
     * The items given at creation.
     */
    public final List baseItems;
    /**
     * The holders that are bound now.
     */
    public final Set<BaseItemHolder> holders = new HashSet<>();
    /**
     * Holds adapter positions, not items, so it must be moved whenever rows above a selection are
     * inserted or removed; it is cleared when handleMessage replaces the list.
     */
    public final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Expanded items, most recent first; fallbackItems holds those expanded before a reset.
     */
    public final List trackedItems = new ArrayList();
    public final List fallbackItems = new ArrayList();
    public Object clickHandler;
    public Object longClickHandler;
    public Object touchHandler;
    public RecyclerView recyclerView;
    public int selectionMode = MODE_IDLE;
    public boolean headersEnabled;
    public boolean headersShown;
    public boolean limitExpanded;
    public int collapseLevel = -1;
    public ExpandedHolder expandedHolder;
    /**
     * Rows fade in the first time they are shown, while animation is enabled.
     */
    public boolean animationEnabled;
    /**
     * Highest position already faded in, or -1 for none; rows at or below it bind without
     * animation.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Message 1 carries a new list of items: it replaces the shown one.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    /**
     * The caller's list is kept as baseItems and copied into items, so expansion edits never touch
     * the caller's list.
     */
    public ItemAdapter(List items) {
        this.baseItems = items;
        this.items = new ArrayList(items);
    }

    /**
     * Returns true only for what 1, so the Handler treats other messages as unhandled. Replacing
     * the list makes every position meaningless, hence the cleared selection and full refresh.
     */
    private boolean handleMessage(Message message) {
        if (message.what == 1) {
            // message.obj must be a List, or the cast throws ClassCastException.
            items = new ArrayList((List) message.obj);
            selectedPositions.clear();
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * getItemCount, isEmpty and isPositionValid all go through this, so an override changes what
     * they all see.
     */
    public int computeItemCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public final boolean isPositionValid(int position) {
        return position >= 0 && position < getItemCount();
    }

    /**
     * An out-of-range position gives null rather than an exception.
     */
    public IFlexible getItem(int position) {
        return isPositionValid(position) ? (IFlexible) items.get(position) : null;
    }

    public final int getPosition(Object item) {
        return items.indexOf(item);
    }

    /**
     * Gives -1 whenever headers are not shown, even if the header object is in items.
     */
    public final int indexOfHeader(Object header) {
        return headersShown ? items.indexOf(header) : -1;
    }

    /** An item's stable id is its hash: equal items keep one id. */
    @Override
    public long getItemId(int position) {
        // The position must be in range, because getItem then gives null and the hash call throws.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so items sharing a layout share
        // recycled holders.
        return getItem(position).getLayoutRes();
    }

    /**
     * The first item with this layout makes the holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Only current items are searched, so a view type whose items have all left the list
        // reaches the exception below.
        for (Object item : items) {
            if (((IFlexible) item).getLayoutRes() == viewType) {
                return ((IFlexible) item).createViewHolder(view, this);
            }
        }
        throw new IllegalStateException("No item for the view type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full binds go through the payload overload with an empty payload list, which also makes
        // them eligible for the fade-in.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only BaseItemHolder instances are tracked in holders and take their activated state from
        // the selection.
        if (holder instanceof BaseItemHolder) {
            holders.add((BaseItemHolder) holder);
            ((BaseItemHolder) holder).getContentView().setActivated(isSelected(position));
        }
        getItem(position).bindViewHolder(this, holder, position, payloads);
        // Partial updates, such as a PayloadKind.SELECTION change, never animate. With rows 0 to 4
        // already shown, binding row 5 fades it in and raises the mark to 5.
        if (animationEnabled && payloads.isEmpty() && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        }
    }

    public final void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
        // Enabling marks every current row as already shown, so only rows past the end fade in;
        // with 10 items the mark becomes 9.
        this.lastAnimatedPosition = enabled ? getItemCount() - 1 : -1;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Keeps holders limited to those still bound.
        holders.remove(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    //<editor-fold desc="Selection">
    public final void setSelectionMode(int mode) {
        // Switching to idle always clears; switching to single clears only when more than one
        // position is selected, so a lone selection survives.
        if (mode == MODE_IDLE || (mode == MODE_SINGLE && selectedPositions.size() > 1)) {
            clearSelections();
        }
        this.selectionMode = mode;
    }

    public final boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * Selects or unselects the item; in single mode the other selection goes.
     */
    public final void toggleSelection(int position) {
        IFlexible item = getItem(position);
        // Does nothing for invalid positions, for items that cannot be selected and in idle mode.
        if (item == null || !item.isSelectable() || selectionMode == MODE_IDLE) {
            return;
        }
        // remove gives true only when the position was selected, so this branch unselects it.
        if (selectedPositions.remove(position)) {
            notifyItemChanged(position, PayloadKind.SELECTION);
            return;
        }
        if (selectionMode == MODE_SINGLE) {
            // In single mode the old selection is dropped and its row notified before the new one
            // is added.
            clearSelections();
        }
        selectedPositions.add(position);
        notifyItemChanged(position, PayloadKind.SELECTION);
    }

    public final void clearSelections() {
        // The set is copied before clearing so each formerly selected row can be told to redraw as
        // unselected.
        List<Integer> positions = new ArrayList<>(selectedPositions);
        selectedPositions.clear();
        for (int position : positions) {
            notifyItemChanged(position, PayloadKind.SELECTION);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Headers and expansion">
    /**
     * Shows the header of the item above it when headers are shown and it is not there yet;
     * returns whether a header row was inserted at the position.
     */
    public boolean showHeader(int position, IFlexible item, boolean init) {
        // This base version never inserts a header row and always returns false.
        return false;
    }

    public final boolean hasPendingExpansion() {
        // True while an expansion is recorded; collapsing any item clears it.
        return expandedHolder != null;
    }

    /**
     * Expands the item (its sub-items come right below it) or collapses it when it is expanded.
     */
    public final void expandItem(int position, boolean notify) {
        IFlexible item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        // Taken in both branches: when collapsing, its size says how many rows to remove, so the
        // sub-item list must be the same size as when the item was expanded.
        List subItems = collectSubItems(expandable, true);
        if (expandable.expanded) {
            // The end is clamped to the list size; a parent at 2 with 3 sub-items removes
            // positions 3 to 5.
            items.subList(position + 1, Math.min(items.size(), position + 1 + subItems.size())).clear();
            // Selections inside the removed block are dropped and those below it move up by its
            // size.
            shiftSelections(position + 1, -subItems.size());
            expandable.expanded = false;
            trackedItems.remove(expandable);
            // Clears the pending expansion even when it belonged to another item.
            expandedHolder = null;
            if (notify) {
                notifyItemChanged(position, PayloadKind.COLLAPSED);
                notifyItemRangeRemoved(position + 1, subItems.size());
            }
        } else {
            // With limitExpanded every tracked item is collapsed first, which can move this item
            // up, so its position is looked up again.
            if (limitExpanded) {
                collapseAll();
                position = getPosition(expandable);
            }
            // A parent at 2 with 3 sub-items fills positions 3 to 5 and pushes later rows down by
            // 3.
            items.addAll(position + 1, subItems);
            shiftSelections(position + 1, subItems.size());
            expandable.expanded = true;
            // Inserted at the front, so trackedItems.get(0) is the latest expansion.
            trackedItems.add(0, expandable);
            // Records the parent's position as it is now; the holder does not follow later moves.
            expandedHolder = new ExpandedHolder(this, position);
            if (notify) {
                notifyItemChanged(position, PayloadKind.EXPANDED);
                notifyItemRangeInserted(position + 1, subItems.size());
            }
        }
    }

    private void collapseAll() {
        // Iterates a copy because each collapse removes the item from trackedItems; items no
        // longer in the list are skipped.
        for (Object tracked : new ArrayList(trackedItems)) {
            int position = getPosition(tracked);
            if (position >= 0) {
                expandItem(position, true);
            }
        }
    }

    /**
     * When delta is positive, positions at or after start move down by delta. When it is negative,
     * positions from start to start minus delta minus 1 are dropped and later ones move up. With
     * start 3 and delta -2, positions 3 and 4 go, 6 becomes 4, and 1 stays.
     */
    private void shiftSelections(int start, int delta) {
        List<Integer> positions = new ArrayList<>(selectedPositions);
        selectedPositions.clear();
        for (int selected : positions) {
            if (selected >= start - Math.min(delta, 0)) {
                selectedPositions.add(selected + delta);
            } else if (selected < start) {
                selectedPositions.add(selected);
            }
        }
    }

    /**
     * Gives false for any item that is not an AbstractExpandableItem.
     */
    public static boolean isExpandable(IFlexible item) {
        return item instanceof AbstractExpandableItem && ((AbstractExpandableItem) item).expanded;
    }

    /**
     * An item can be expanded when it has sub-items.
     */
    public static boolean isExpanded(AbstractExpandableItem item) {
        // A null sub-item list and an empty one both count as none.
        List subItems = item.getSubItems();
        return subItems != null && !subItems.isEmpty();
    }

    /**
     * The item's sub-items, in order (a copy).
     */
    public static ArrayList collectSubItems(AbstractExpandableItem item, boolean visibleOnly) {
        List subItems = item.getSubItems();
        // A null sub-item list yields a new empty list, so callers can always take its size.
        return subItems == null ? new ArrayList() : new ArrayList(subItems);
    }

    /**
     * Removes only the first equal element and reports whether one was found.
     */
    public static boolean removeFrom(List list, Object item) {
        return list.remove(item);
    }

    /**
     * The last expanded row: refresh() redraws it.
     */
    public static final class ExpandedHolder {
        public final ItemAdapter adapter;
        public final int position;

        public ExpandedHolder(ItemAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Notifies without a payload, so the row at the recorded position is fully rebound.
         */
        public void refresh() {
            adapter.notifyItemChanged(position);
        }
    }
    //</editor-fold>
}
