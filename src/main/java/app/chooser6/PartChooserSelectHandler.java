/*
 * Selectable adapter for chooser tabs. It forwards each tapped tab's MenuItem2 to the container
 * passed as listener and returns true from canSelect.
 */
package app.chooser6;

import androidx.fragment.app.Fragment;

import adapteritems.ContentItem;
import adapteritems.ListItem;

import app.configuration2.MenuItem2;
import app.recycler.SelectableAdapter;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container;

import sensor.events.ConfigurationListener2;

import checks.Checks;

public final class PartChooserSelectHandler extends SelectableAdapter {
    public final ConfigurationListener2 listener;

    @Override
    public boolean canSelect(ListItem item, int position) {
        // Items must be ChooserTabItem and the listener a Chooser_Container, or the casts throw
        // ClassCastException.
        ContentItem tabItem = (ChooserTabItem) item;
        Checks.checkNotNullParameter(tabItem, "item");
        Comparable cont = (Comparable) tabItem.content;
        // The tab's content must be set; it is checked before the listener is called.
        Checks.checkNotNull(cont);
        ((Chooser_Container) this.listener).onTabClicked((MenuItem2) cont);
        return true;
    }
    public PartChooserSelectHandler(Fragment fragment, ConfigurationListener2 listener) {
        super(fragment);
        Checks.checkNotNullParameter(fragment, "context");
        Checks.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public static final int initialState = 0;
}
