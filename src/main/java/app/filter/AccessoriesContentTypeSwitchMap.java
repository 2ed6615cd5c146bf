/*
 * Builds a lookup array indexed by enum ordinal. Constants it does not assign keep Java's default
 * of 0; for example ITEMS.ordinal() looks up 2.
 */
package app.filter;

/**
 * Maps the {@link NavigationContentType} constants to the case numbers of the chooser factories'
 * switch: 1 and 2 for the item lists, 3 for the category list, 0 for the rest.
 */
public abstract class AccessoriesContentTypeSwitchMap {
    /**
     * The array is sized from values(), so adding a constant grows it, and the new entry reads 0.
     */
    public static final int[] contentTypeIndices = new int[NavigationContentType.values().length];

    static {
        contentTypeIndices[NavigationContentType.SPRINGBOARD_ITEMS.ordinal()] = 1;
        contentTypeIndices[NavigationContentType.ITEMS.ordinal()] = 2;
        contentTypeIndices[NavigationContentType.CATEGORIES_OF_SECTION.ordinal()] = 3;
    }
}
