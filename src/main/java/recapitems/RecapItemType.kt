/*
 * Two row kinds: one configuration item, or the empty closing row.
 */
package recapitems

/**
 * The kind of a recap row: one configuration item of the recap, or the empty row closing the list.
 */
enum class RecapItemType {
    CART_ITEM,
    EMPTY
}
