/*
 * Drives item selection on a SelectableAdapter for one SelectionMode, and in
 * MULTIPLE_SELECTION_ACTION_MODE also serves as the ActionMode.Callback of the contextual bar.
 * Click and select handlers turn an item into its position and toggle it through selectPosition.
 * Outside the action-bar mode, selectPosition also sets the adapter's selection mode when a
 * selection starts or its last item is removed. The bar callbacks move state between CLOSED and
 * OPENED, the title shows the selected count, and the bar is finished once the selection is empty.
 * finishActionMode and onDestroyActionMode both clear the selection, and onDestroyActionMode also
 * returns the adapter to MODE_IDLE.
 */
package app.recycler;

import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import adapteritems.ContentItem;
import adapteritems.ListItem;

import listadapter.ItemAdapter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class SelectionActionMode implements ActionMode.Callback {

    /**
     * Set by onCreateActionMode and cleared by onDestroyActionMode, so it is null while the bar is
     * closed.
     */
    public ActionMode actionMode;

    @NotNull
    public final SelectionMode mode;

    /**
     * Starts CLOSED; only the bar callbacks change it.
     */
    @NotNull
    public ActionModeState state;

    @Nullable
    public final SelectionListener listener;

    @NotNull
    public final SelectableAdapter adapter;

    /**
     * When bit 1 of defaultMask is set, isRetried is replaced by false; every call here passes
     * mask 1, so each clear starts as a first attempt.
     */
    public static boolean closeActionMode(SelectionActionMode actionModeHelper, boolean isRetried, int defaultMask, Object unused) {
        if ((defaultMask & 1) != 0) {
            isRetried = false;
        }

        return actionModeHelper.clearSelection(isRetried);
    }

    /**
     * When bit 2 of defaultMask is set, the given position is ignored and looked up from the item
     * instead; the calls here pass 0 with mask 2.
     */
    public static void selectItem(SelectionActionMode actionModeHelper, ListItem item, int position, int defaultMask, Object unused) {
        if ((defaultMask & 2) != 0) {
            position = actionModeHelper.adapter.getPosition(item);
        }

        actionModeHelper.selectPosition(position);
    }

    /**
     *
     * @param isRetried Whether or not the clear was already retried.
     * @return `false` when nothing was selected, `true` otherwise.
     */
    public final boolean clearSelection(boolean isRetried) {
        if (adapter.selectedPositions.size() <= 0) {
            return false;
        } else {
            boolean success = true;
            try {
                adapter.clearSelections();
            } catch (ConcurrentModificationException e) {
                // A ConcurrentModificationException leads to one more try; if that try fails as
                // well, the exception is swallowed and true is still returned.
                if (!isRetried) {
                    success = clearSelection(true);
                } else {
                    success = true;
                }
            }

            return success;
        }
    }

    /**
     * Makes the selection match newItems exactly and notifies each changed position once; items
     * the adapter cannot place (negative position) are skipped. Example: with {1, 3} selected and
     * newItems at positions 3 and 5, position 1 is unselected and 5 is selected, 1 and 5 are
     * notified, and true is returned. When nothing changes, it returns false.
     */
    public final boolean updateSelection(@NotNull ArrayList<ListItem> newItems) {
        ArrayList<Integer> changedPositions = new ArrayList<>();

        // The selection is copied first, so the toggles below do not alter the list being read.
        ArrayList oldSelectedPositions = new ArrayList(adapter.selectedPositions);
        ArrayList<Integer> newPositions = new ArrayList<>();
        Iterator<ListItem> itemIterator = newItems.iterator();

        while (itemIterator.hasNext()) {
            ListItem item = itemIterator.next();
            int position = adapter.getPosition(item);
            if (position >= 0) {
                newPositions.add(position);
            }
        }

        ArrayList<Integer> toUnselect = new ArrayList<>();
        toUnselect.addAll(oldSelectedPositions);
        toUnselect.removeAll(newPositions);
        Iterator<Integer> positionIterator = toUnselect.iterator();

        while (positionIterator.hasNext()) {
            int position = ((Number) positionIterator.next()).intValue();
            // Each toggle is guarded by isSelected, so a position only flips in the needed
            // direction.
            if (adapter.isSelected(position)) {
                adapter.toggleSelection(position);
                changedPositions.add(position);
            }
        }

        positionIterator = newPositions.iterator();

        while (positionIterator.hasNext()) {
            int position = ((Number) positionIterator.next()).intValue();
            if (!adapter.isSelected(position)) {
                adapter.toggleSelection(position);
                changedPositions.add(position);
            }
        }

        positionIterator = changedPositions.iterator();

        while (positionIterator.hasNext()) {
            int position = ((Number) positionIterator.next()).intValue();
            adapter.notifyItemChanged(position);
        }

        return !changedPositions.isEmpty();
    }

    /**
     * Returns true only when an open action bar takes the click. In MULTIPLE_SELECTION the item is
     * toggled but false is still returned. SINGLE_SELECTION only selects, through toggleSelection.
     * In MULTIPLE_SELECTION_ACTION_MODE with the bar closed, nothing happens.
     */
    public final boolean handleItemClick(@NotNull ListItem item) {
        switch (mode) {
            case MULTIPLE_SELECTION_ACTION_MODE:
                if (state == ActionModeState.OPENED) {
                    selectItem(this, item, 0, 2, null);
                    // Emptying the selection finishes the bar, which then calls
                    // onDestroyActionMode; otherwise the count in the title is refreshed.
                    if (adapter.selectedPositions.size() > 0) {
                        this.updateTitle();
                    } else {
                        ActionMode current = this.actionMode;
                        if (current != null) {
                            current.finish();
                        }
                    }

                    return true;
                }
                break;
            case MULTIPLE_SELECTION:
                selectItem(this, item, 0, 2, null);
                return false;
            case SINGLE_SELECTION:
                this.toggleSelection(item);
                break;
            case NONE:
                break;
            default:
                throw new IllegalArgumentException("Unsupported action mode : " + mode);
        }

        return false;
    }

    /**
     * Like handleItemClick, but it returns nothing and selects through toggleSelection. Calls made
     * with the bar closed, or with mode NONE, are logged as errors and ignored.
     */
    public final void handleItemSelect(@NotNull ListItem item) {
        switch (mode) {
            case MULTIPLE_SELECTION_ACTION_MODE:
                switch (state) {
                    case OPENED:
                        this.toggleSelection(item);
                        if (adapter.selectedPositions.size() > 0) {
                            this.updateTitle();
                        } else {
                            ActionMode current = this.actionMode;
                            if (current != null) {
                                current.finish();
                            }
                        }
                        return;
                    case CLOSED:
                        String tag = "RecyclerActionMode";
                        String msg = "Cannot select item : MultipleSelection not opened.";
                        Log.e(tag, msg);
                        return;
                }
                break;
            case MULTIPLE_SELECTION:
            case SINGLE_SELECTION:
                toggleSelection(item);
                break;
            case NONE:
                String tag = "RecyclerActionMode";
                String msg = "Cannot select item : no action mode selected.";
                Log.e(tag, msg);
                break;
            default:
                throw new IllegalArgumentException("Unsupported action mode : " + this.mode);
        }

    }

    /**
     * Selects the item's position only if it is not already selected, then notifies that position;
     * an item that is already selected is left as it is.
     */
    public final void toggleSelection(ListItem item) {
        int pos = adapter.getPosition(item);
        boolean isSelected = !adapter.isSelected(pos);
        if (isSelected) {
           selectPosition(pos);
           adapter.notifyItemChanged(pos);
        }

    }

    /**
     * Outside the action-bar mode, the adapter's selection mode follows the selection. An empty
     * selection switches it to MODE_MULTI or MODE_SINGLE before the first toggle, and toggling the
     * only selected position sets MODE_IDLE first. Example: in SINGLE_SELECTION with nothing
     * selected, position 4 sets MODE_SINGLE and is toggled; a second call for 4 sets MODE_IDLE and
     * toggles it again. In NONE, starting a selection throws IllegalArgumentException.
     */
    public final void selectPosition(int position) {
        ArrayList selectedPositions = new ArrayList(adapter.selectedPositions);
        if (mode != SelectionMode.MULTIPLE_SELECTION_ACTION_MODE) {
            if (selectedPositions.isEmpty()) {
                switch (mode) {
                    case MULTIPLE_SELECTION_ACTION_MODE:
                    case MULTIPLE_SELECTION:
                        adapter.setSelectionMode(ItemAdapter.MODE_MULTI);
                        break;
                    case SINGLE_SELECTION:
                        adapter.setSelectionMode(ItemAdapter.MODE_SINGLE);
                        break;
                    case NONE:
                        throw new IllegalArgumentException("Cannot start selection : no action mode selected");
                    default:
                        throw new IllegalArgumentException("Unsupported action mode : " + mode);
                }
            } else if (selectedPositions.size()==1 && selectedPositions.contains((Integer)position)) {
                adapter.setSelectionMode(ItemAdapter.MODE_IDLE);
            }
        }

        adapter.toggleSelection(position);
    }

    /**
     * With the bar open, clears the selection and finishes the bar, whose onDestroyActionMode then
     * resets the adapter; in the action-bar mode with the bar closed, nothing happens. All other
     * modes only clear the selection.
     */
    public final void finishActionMode() {
        switch (mode) {
            case MULTIPLE_SELECTION_ACTION_MODE:
                if (state == ActionModeState.OPENED) {
                    closeActionMode(this,false,1,null);

                    ActionMode current;

                    if ((current = this.actionMode) != null) {
                        current.finish();
                    }
                }
                break;
            case MULTIPLE_SELECTION:
            case SINGLE_SELECTION:
            case NONE:
                SelectionActionMode.closeActionMode(this, false, 1, null);
                break;
            default:
                throw new IllegalArgumentException("Unsupported action mode : " + mode);
        }
    }

    /**
     * Example: three selected positions give the title "3".
     */
    public final void updateTitle() {
        if (actionMode != null) {
            int count = adapter.selectedPositions.size();
            String title = String.valueOf(count);
            actionMode.setTitle((CharSequence)title);
        }

    }

    @Override
    public boolean onActionItemClicked(@NotNull ActionMode mode, @NotNull MenuItem item) {
        // Returns false, so the framework treats every menu click as unhandled.
        if (listener!=null) {
            item.getItemId();
        }

        return false;
    }

    @Override
    public boolean onCreateActionMode(@NotNull ActionMode mode, @NotNull Menu menu) {
        // Returning true lets the bar appear; switching state to OPENED routes later clicks into
        // the selection.
        actionMode = mode;
        state = ActionModeState.OPENED;
        updateTitle();
        return true;
    }

    @Override
    public void onDestroyActionMode(@NotNull ActionMode mode) {
        // Clears the selection and resets the mode to idle so the adapter leaves selection when the
        // bar closes.
        SelectionActionMode.closeActionMode(this, false, 1, null);
        adapter.setSelectionMode(ItemAdapter.MODE_IDLE);
        // CLOSED stops the click and select handlers from using the bar, and dropping actionMode
        // keeps updateTitle away from the finished bar.
        state = ActionModeState.CLOSED;

        actionMode = null;
    }

    /**
     * Returning false tells the framework that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(@NotNull ActionMode mode, @NotNull Menu menu) {
        return false;
    }

    /**
     * The listener is optional; the two-argument constructor passes null.
     */
    public SelectionActionMode(@NotNull SelectableAdapter adapter, @Nullable SelectionListener listener, @NotNull SelectionMode mode) {
        super();
        this.adapter = adapter;
        this.listener = listener;
        this.mode = mode;
        this.state = ActionModeState.CLOSED;
    }

    public SelectionActionMode(@NotNull SelectableAdapter adapter, @NotNull SelectionMode mode) {
        this(adapter, null, mode);
    }

}
