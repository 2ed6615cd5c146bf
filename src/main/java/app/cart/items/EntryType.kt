package app.cart.items

/** The kind of a cart row is the list row kind. */
typealias EntryType = adapteritems.ItemType
