/*
 * View holder for a search row that looks up the label, selected-count and arrow views; only the
 * MULTIPLE search item type is accepted.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelTextView;
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem;

import app.views.AbstractItemView;
import listadapter.ItemAdapter;

public final class SearchItemViewHolder extends AbstractItemView {
    public final TextView labelView;
    public final TalrerelTextView selectedCountView;
    public final TalrerelImageView arrowView;

    /**
     * Create a new holder.
     *
     * @param itemView       the view to work on
     * @param adapter        the parent adapter
     * @param searchItemType the type for the view to render
     */
    public SearchItemViewHolder(
            @NonNull final View itemView,
            @NonNull final ItemAdapter adapter,
            @NonNull final SearchItem.SearchItemType searchItemType
    ) {
        super( itemView, adapter );
        // Any other type throws IllegalArgumentException at construction, so supporting a new
        // search item type needs a case here along with its view ids. Each final field must be
        // assigned in every branch that does not throw.
        switch ( searchItemType ) {
            case MULTIPLE:
                labelView = itemView.findViewById( R.id.item_search_label );
                selectedCountView = itemView.findViewById( R.id.item_search_selected_count );
                arrowView = itemView.findViewById( R.id.item_search_arrow );
                break;
            default:
                throw new IllegalArgumentException( "Unsupported about item type" );
        }
    }

}
