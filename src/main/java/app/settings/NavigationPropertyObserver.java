/*
 * Observes the catalog screen's navigation properties and keeps the tab bar in step, with kind
 * choosing the reaction. For kind 0, watching the current tab, a real change sets a slide
 * animation and reselects the tab in each listening MultiCatalogFragment once it is active. The
 * other kinds watch the catalog, collection and bookmark items. A tab is added when its item
 * becomes non-null and removed when it becomes null. It is also made current when no tab is
 * current yet.
 */
package app.settings;

import app.catalog.CatalogTab;
import app.catalog.ui.MultiCatalogControllerCallback;
import app.catalog.ui.MultiCatalogTabSelector;
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.List;

public final class NavigationPropertyObserver<T> extends ObservableProperty<T>
{
    /**
     * 0 for the current tab, 1 for the catalog item, 2 for the collection item, any other value
     * for the bookmark item.
     */
    public final int kind;
    public final CatalogTabsController owner;

    @Override
    public final void afterChange(final KProperty<?> kProperty, final T o, final T o2) {
        final CatalogTabsController owner = this.owner;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(kProperty, "property");
                final CatalogTab newTab = (CatalogTab)o2;
                final CatalogTab oldTab = (CatalogTab)o;
                // Setting the same tab again does nothing. A null tab counts as ordinal 0, so
                // moving from ordinal 1 to 2 picks the slide-left pair, while 2 to 1, or any tab
                // to null, picks the slide-right pair.
                if (oldTab != newTab) {
                    // slide direction follows the order of the tabs
                    owner.setAnimation(
                            (newTab != null ? newTab.ordinal() : 0) > (oldTab != null ? oldTab.ordinal() : 0)
                            ? new Pair<Integer, Integer>(R.anim.slide_in_left_fast, R.anim.slide_out_left_fast)
                            : new Pair<Integer, Integer>(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast));
                    // Each listener is cast to MultiCatalogFragment; the selector is wrapped in a
                    // callback handed to the fragment's runWhenActive.
                    final Iterable iterable = owner.getFragments().listeners;
                    final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (final Object listener : iterable) {
                        final MultiCatalogFragment multiCatalogFragment = (MultiCatalogFragment)listener;
                        final MultiCatalogTabSelector multiCatalogTabSelector = new MultiCatalogTabSelector(multiCatalogFragment, true);
                        multiCatalogFragment.runWhenActive(new MultiCatalogControllerCallback(multiCatalogFragment, multiCatalogTabSelector));
                        list.add(Unit.INSTANCE);
                    }
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(kProperty, "property");
                final CatalogItem catalogItem = (CatalogItem)o2;
                final CatalogItem previousItem = (CatalogItem)o;
                final List tabs = owner.getTabs();
                final CatalogTab catalog = CatalogTab.CATALOG;
                // Adds only when missing and removes only when present, so a repeated value leaves
                // the tab list unchanged.
                final boolean contains = tabs.contains(catalog);
                if (catalogItem == null && contains) {
                    owner.removeTab(catalog);
                }
                else if (catalogItem != null && !contains) {
                    owner.addTab(catalog);
                }
                // An item arriving while no tab is current makes CATALOG current; an existing
                // selection is kept.
                if (owner.getCurrentTab() == null && catalogItem != null) {
                    owner.setCurrentTab(catalog);
                }
                return;
            }
            // Same rules as the catalog case, applied to the COLLECTION tab.
            case 2: {
                Intrinsics.checkNotNullParameter(kProperty, "property");
                final CatalogItem collectionItem = (CatalogItem)o2;
                final CatalogItem previousItem = (CatalogItem)o;
                final List tabs = owner.getTabs();
                final CatalogTab collection = CatalogTab.COLLECTION;
                final boolean contains = tabs.contains(collection);
                if (collectionItem == null && contains) {
                    owner.removeTab(collection);
                }
                else if (collectionItem != null && !contains) {
                    owner.addTab(collection);
                }
                if (owner.getCurrentTab() == null && collectionItem != null) {
                    owner.setCurrentTab(collection);
                }
                return;
            }
            // Any kind other than 0, 1 or 2 lands here and drives the BOOKMARKS tab with the same
            // rules.
            default: {
                Intrinsics.checkNotNullParameter(kProperty, "property");
                final CatalogItem bookmarkItem = (CatalogItem)o2;
                final CatalogItem previousItem = (CatalogItem)o;
                final List tabs = owner.getTabs();
                final CatalogTab bookmarks = CatalogTab.BOOKMARKS;
                final boolean contains = tabs.contains(bookmarks);
                if (bookmarkItem == null && contains) {
                    owner.removeTab(bookmarks);
                }
                else if (bookmarkItem != null && !contains) {
                    owner.addTab(bookmarks);
                }
                if (owner.getCurrentTab() == null && bookmarkItem != null) {
                    owner.setCurrentTab(bookmarks);
                }
                return;
            }
        }
    }

    public NavigationPropertyObserver(final CatalogTabsController owner, final int kind) {
        // Starts the observed value at null, so the first assignment reports null as the old
        // value.
        super(null);
        this.kind = kind;
        this.owner = owner;
    }
}
