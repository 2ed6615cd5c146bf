/*
 * Adapter for the settings list that never lets a row become selected. A tap on an OTHER row
 * instead schedules a SettingsStateRenderer for that row's Separation content. The renderer runs
 * on the settings fragment once its view is ready.
 */
package com.talrerel.osmose.android.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import adapteritems.ItemType;
import adapteritems.ListItem;
import app.fragments.bindings.SettingsStateRenderer;
import com.talrerel.osmose.android.activities.fragments.SettingsFragment;
import listeners.SettingsListener;
import app.recycler.SelectableAdapter;
import app.items.Separation;

public final class SettingsAdapter extends SelectableAdapter {
    public final SettingsListener listener;

    public SettingsAdapter(
            final Fragment context,
            @NonNull final SettingsListener listener
    ) {
        super( context );
        this.listener = listener;
    }

    @Override
    public boolean canSelect(
            final @NonNull ListItem item,
            final int position
    ) {
        final SettingsItemAdapterItem settingsItem = (SettingsItemAdapterItem) item;
        if ( settingsItem.type == ItemType.OTHER ) {
            Separation item1 = (Separation) settingsItem.content;
            // Precondition: the listener must be a SettingsFragment, or this cast throws
            // ClassCastException when an OTHER row is tapped.
            final SettingsFragment fragment = (SettingsFragment) listener;
            fragment.runWhenViewReady( new SettingsStateRenderer( item1, fragment ) );
        }
        // Returns false in every case, so the row stays unselected while the work above still
        // runs.
        return false;
    }

}
