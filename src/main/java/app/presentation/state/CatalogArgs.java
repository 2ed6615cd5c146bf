/*
 * Each constant stores its ScreenType once, in the constructor, and key returns it unchanged. Many
 * keys share a type, so one kind of presenter can be registered under several keys, one for each
 * place it appears. Drawer membership is not stored; it is derived from the constant's name.
 */
package app.presentation.state;

/**
 * Key of a presenter that an activity creates and registers; the fragments it shows read it from
 * their arguments to find their presenter. Each key names the kind of screen it serves.
 */
public enum CatalogArgs {
    ALBUM(ScreenType.ALBUM),
    BARCODES(ScreenType.BARCODES),
    BOOKMARKS_IN_ACTIVITY(ScreenType.BOOKMARKS),
    BOOKMARKS_IN_DRAWER(ScreenType.BOOKMARKS),
    /**
     * Unlike BOOKMARKS_IN_ACTIVITY and BOOKMARKS_IN_DRAWER, this bookmarks key is served by the
     * catalog kind of screen.
     */
    BOOKMARKS_IN_VISUALIZATION(ScreenType.CATALOG),
    CART_IN_ACTIVITY(ScreenType.CART),
    CATALOG_DATASHEET_IN_ACTIVITY(ScreenType.CATALOG),
    CATALOG_DATASHEET_IN_DRAWER(ScreenType.CATALOG),
    CATALOG_DATASHEET_IN_SEARCH(ScreenType.CATALOG),
    CATALOG_DATASHEET_IN_VISUALIZATION(ScreenType.CATALOG),
    CATALOG_IN_ACTIVITY(ScreenType.CATALOG),
    CATALOG_IN_DRAWER(ScreenType.CATALOG),
    CATALOG_IN_HOME_PRIMARY(ScreenType.CATALOG),
    CATALOG_IN_HOME_SECONDARY(ScreenType.CATALOG),
    CATALOG_IN_VISUALIZATION(ScreenType.CATALOG),
    CATALOG_MULTI_DATASHEET_IN_VISUALIZATION(ScreenType.CATALOG),
    CATALOG_REPLACEMENT_IN_VISUALIZATION(ScreenType.CATALOG),
    CATALOG_SEARCH_IN_DRAWER(ScreenType.CATALOG),
    CHOOSER_ACCESSORIES(ScreenType.CHOOSER_ACCESSORIES),
    CHOOSER_SHADES(ScreenType.CHOOSER_SHADES),
    CHOOSER_TARGETS(ScreenType.CHOOSER_TARGETS),
    CHOOSER_THEMES(ScreenType.CHOOSER_THEMES),
    COLLECTION_IN_VISUALIZATION(ScreenType.CATALOG),
    DATASHEET_IN_ACTIVITY(ScreenType.DATASHEET),
    DATASHEET_IN_DRAWER(ScreenType.DATASHEET),
    DATASHEET_IN_VISUALIZATION(ScreenType.DATASHEET),
    DATASHEET_REPLACEMENT_IN_VISUALIZATION(ScreenType.DATASHEET),
    DATASHEET_SEARCH_IN_DRAWER(ScreenType.DATASHEET),
    HOME(ScreenType.HOME),
    MULTI_CATALOG_DATASHEET_IN_VISUALIZATION(ScreenType.MULTI_CATALOG),
    MULTI_CATALOG_IN_VISUALIZATION(ScreenType.MULTI_CATALOG),
    MULTI_CATALOG_REPLACEMENT_IN_VISUALIZATION(ScreenType.MULTI_CATALOG),
    PROJECTS_IN_ACTIVITY(ScreenType.PROJECTS),
    PROJECTS_IN_DRAWER(ScreenType.PROJECTS),
    RECAP_ALL(ScreenType.RECAP),
    RECAP_CART(ScreenType.RECAP),
    SEARCH_IN_ACTIVITY(ScreenType.CATALOG),
    SENDER_IN_ACTIVITY(ScreenType.SENDER),
    SETTINGS_IN_ACTIVITY(ScreenType.SETTINGS),
    SETTINGS_IN_VISUALIZATION(ScreenType.SETTINGS),
    VISUALIZATION(ScreenType.VISUALIZATION);

    private final ScreenType screenType;

    CatalogArgs(ScreenType screenType) {
        this.screenType = screenType;
    }

    /** The kind of screen, which decides the presenter created for this key. */
    public final ScreenType key() {
        return screenType;
    }

    /** Whether the screens of this key are shown in the navigation drawer. */
    public final boolean isInDrawer() {
        // The answer depends on the name, so renaming a constant can change it. CATALOG_IN_DRAWER,
        // CATALOG_SEARCH_IN_DRAWER and DATASHEET_SEARCH_IN_DRAWER give true by their suffix,
        // CATALOG_DATASHEET_IN_SEARCH is the one key added by hand, and CATALOG_IN_ACTIVITY gives
        // false.
        return name().endsWith("_IN_DRAWER") || this == CATALOG_DATASHEET_IN_SEARCH;
    }
}
