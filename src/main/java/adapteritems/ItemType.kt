/*
 * Row kinds that list items report through ListItem.type(); ProjectRecapItem, for one, reports
 * CONFIG. Declaration order fixes each constant's ordinal.
 */
package adapteritems

/**
 * The kind of a row in the app's lists: header and footer spacers, plain content rows (OTHER)
 * and the special rows of each list.
 */
enum class ItemType {
    HEADER,
    FOOTER,
    OTHER,
    BASIC,
    CART_ITEM,
    CATEGORY_CHILD,
    CONFIG,
    CONFIGURATION,
    EMPTY,
    FOOTER_LINK,
    FOOTER_TEXT,
    MULTIPLE,
    MULTIPLE_SUB_ITEM,
    PART,
    PART_ITEM,
    PROJECT,
    RECAP,
    SEPARATOR,
    STRING,
    SYMBOLS,
    TEXT_ICON,
    THEME,
    THEME_ITEM
}
