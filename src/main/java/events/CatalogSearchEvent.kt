package events

/**
 * Sent to the multi-catalog screens when the catalog search changes: whether the search is shown
 * in them, and its text (null when there is none).
 */
class CatalogSearchEvent(@JvmField val searchVisible: Boolean, @JvmField val search: String?)
