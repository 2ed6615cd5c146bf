/*
 * Row holder that can wrap its view in a FrameLayout for sticky headers, and that supplies a
 * usable position even when the adapter has none.
 */
package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import listadapter.ItemAdapter;

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {

    public View contentView;

    public int lastKnownPosition = RecyclerView.NO_POSITION;

    public BaseItemViewHolder(View itemView, ItemAdapter adapter, boolean stickyHeader) {
        // For sticky headers, itemView is a new FrameLayout that wraps the given view, and it gets
        // layout params generated by the recycler's layout manager from the view's own;
        // contentView then points at the inner view.
        super(stickyHeader ? new FrameLayout(itemView.getContext()) : itemView);
        if (stickyHeader) {
            FrameLayout frameLayout = (FrameLayout) this.itemView;
            frameLayout.setLayoutParams(adapter.recyclerView.getLayoutManager().generateLayoutParams(itemView.getLayoutParams()));
            frameLayout.addView(itemView);
            contentView = itemView;
            //Give the wrapper the content's elevation, if any
            float headerElevation = ViewCompat.getElevation(itemView);
            // The background is copied along with the elevation because Android draws the
            // elevation shadow from the view's outline, which by default comes from its
            // background.
            if (headerElevation > 0) {
                ViewCompat.setBackground(this.itemView, itemView.getBackground());
                ViewCompat.setElevation(this.itemView, headerElevation);
            }
        }
    }


    public final View getContentView() {
        View view = this.contentView;
        return view != null ? view : this.itemView;
    }


    public final int getSafePosition() {
        // Falls back to lastKnownPosition when the adapter position is NO_POSITION; that field
        // starts as NO_POSITION and this class never updates it.
        int adapterPosition = this.getAdapterPosition();
        return adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : this.lastKnownPosition;
    }
}
