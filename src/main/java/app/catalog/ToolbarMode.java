/*
 * Decides which toolbar buttons a screen shows. Each mode fixes a flag for back, search and
 * see-all. Search and see-all also need a boolean resource from the Context, so the same mode can
 * give different results under different resource sets. Back depends on the mode alone.
 */
package app.catalog;

import android.content.Context;

import kotlin.enums.EnumEntries;
import app.listing.CatalogListType;
import checks.Checks;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;

public enum ToolbarMode {
    /**
     * Constructor flags are back, search and see-all, in that order; HOME turns all three off, and
     * FULLSCREEN only back.
     */
    DRAWER(true, true, true),
    FULLSCREEN(false, true, true),
    HOME(false, false, false),
    VISUALIZATION(true, true, true);

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final boolean displayBackButton;
    private final boolean displaySearchButton;
    private final boolean displaySeeAllButton;

    ToolbarMode(boolean displayBackButton, boolean displaySearchButton, boolean displaySeeAllButton) {
        this.displayBackButton = displayBackButton;
        this.displaySearchButton = displaySearchButton;
        this.displaySeeAllButton = displaySeeAllButton;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final boolean displaySearchButton(Context context, CatalogItem catalogItem) {
        Checks.requireParameter(context, "context");
        Checks.requireParameter(catalogItem, "currentItem");
        // Example: DRAWER with search hidden by the resource returns true only for a
        // SEARCH_RESULTS item; HOME returns false for every item.
        boolean isSearchResults = catalogItem.getDisplayMode() == CatalogListType.SEARCH_RESULTS;
        // The resource hides search, so it is inverted here and true means search may show.
        boolean searchAllowed = !context.getResources().getBoolean(R.bool.hide_search_in_catalog);
        // Search results keep the button even when search is hidden in the catalog
        if (displaySearchButton && (searchAllowed || isSearchResults)) {
            return true;
        }
        return false;
    }

    public final boolean displaySeeAllButton(Context context) {
        Checks.requireParameter(context, "context");
        // Both the mode flag and the enable_category_see_all_button resource must be true.
        if (displaySeeAllButton && context.getResources().getBoolean(R.bool.enable_category_see_all_button)) {
            return true;
        }
        return false;
    }

    public final boolean getDisplayBackButton() {
        return this.displayBackButton;
    }
}
