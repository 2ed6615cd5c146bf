/*
 * A tab row holder that, on construction, finds the title text view and the icon image view inside
 * the row view and keeps them in final fields for binding.
 */
package app.chooser6;

import android.view.View;

import androidx.annotation.NonNull;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import listadapter.ItemAdapter;

import static checks.Checks.checkNotNull;
import static checks.Checks.checkNotNullParameter;

public final class ItemChooserTabViewHolder extends ChooserMetaHolder {

    public final TalrerelTextView title;
    public final TalrerelImageView icon;

    public ItemChooserTabViewHolder(@NonNull View itemView, @NonNull ItemAdapter adapter) {
        super(itemView, adapter);
        checkNotNullParameter(itemView, "itemView");
        checkNotNullParameter(adapter, "adapter");

        // Each lookup is null-checked before the cast. A layout without these ids therefore fails
        // here at construction rather than later during binding. A view of another type fails with
        // a ClassCastException.
        View inflatedView = itemView.findViewById(R.id.item_chooser_tab_title);
        checkNotNull(inflatedView);
        title = (TalrerelTextView) inflatedView;

        inflatedView = itemView.findViewById(R.id.item_chooser_tab_icon);
        checkNotNull(inflatedView);
        icon = (TalrerelImageView) inflatedView;
    }

}
