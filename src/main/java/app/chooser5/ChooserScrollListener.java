/*
 * Reloads a chooser's item list as its RecyclerView scrolls, by passing the held items to
 * ChooserItems_Base.reloadOf from onScrolled.
 */
package app.chooser5;

import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base;

import checks.Checks;

public final class ChooserScrollListener extends RecyclerView.OnScrollListener {
    public final ChooserItems_Base chooserItems;

    public ChooserScrollListener(ChooserItems_Base chooserItems) {
        this.chooserItems = chooserItems;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Checks.paramNotNull(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // The reload runs on every scroll callback, whatever its size or direction, because dx and
        // dy are never consulted.
        ChooserItems_Base.reloadOf(this.chooserItems);
    }
}
