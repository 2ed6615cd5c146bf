package app.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.HashSet;

/**
 * Base [RecyclerView.ItemDecoration] that tracks the current [Adapter]
 * and whether each position should be decorated, based on its layout.
 *
 * Subclasses get [isDecorated] automatically.
 */
public abstract class AdapterDecoration extends RecyclerView.ItemDecoration {

    /**
     * The current [RecyclerView.Adapter], updated in [getItemOffsets] and [onDraw].
     *
     * When this adapter is a [SelectableAdapter], each position is resolved
     * to its item and its layout is checked against [excludedLayouts].
     * For any other adapter type the position is always considered decorated.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Layout resources excluded from decoration.
     */
    public final HashSet<Integer> excludedLayouts = new HashSet<>();

    /**
     * Returns `true` if the item at [position] should be decorated.
     * For a [SelectableAdapter] the item must exist and its layout must
     * not be in [excludedLayouts]; any other adapter type is always
     * decorated. Returns `false` while no adapter is known.
     */
    public final boolean isDecorated(int position) {
        // Copied into a local, so a concurrent update of the field cannot change the adapter
        // between the checks.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter == null) {
            return false;
        }

        if (adapter instanceof SelectableAdapter) {
            SelectableAdapter selectableAdapter = (SelectableAdapter) adapter;
            IFlexible item = selectableAdapter.getItem(position);

            // An unknown position, such as NO_POSITION (-1), gives a null item and so is not
            // decorated.
            return item != null && !excludedLayouts.contains(item.getLayoutRes());
        }

        return true;
    }

    /**
     * Updates the tracked [adapter] reference.
     *
     * Subclasses that override [getItemOffsets] should call
     * `super.getItemOffsets(outRect, view, parent, state)` so the
     * adapter reference stays current.
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        adapter = parent.getAdapter();
    }

    /**
     * Updates the tracked [adapter] reference.
     *
     * Subclasses that override [onDraw] should call
     * `super.onDraw(canvas, parent, state)` so the adapter reference stays current.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        adapter = parent.getAdapter();
    }
}
