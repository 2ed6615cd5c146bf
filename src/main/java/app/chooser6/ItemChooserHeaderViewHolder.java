/*
 * A header row holder for the chooser list that adds nothing to ChooserMetaHolder except rejecting
 * a null view or adapter after the superclass constructor has run.
 */
package app.chooser6;

import android.view.View;

import androidx.annotation.NonNull;

import listadapter.ItemAdapter;

import static checks.Checks.checkNotNullParameter;

public final class ItemChooserHeaderViewHolder extends ChooserMetaHolder {
    public ItemChooserHeaderViewHolder(@NonNull View itemView, @NonNull ItemAdapter adapter) {
        super(itemView, adapter);
        checkNotNullParameter(itemView, "itemView");
        checkNotNullParameter(adapter, "adapter");
    }
}
