package events

/**
 * A screen that holds the presenter of type [T] it works for.
 */
interface CatalogPresenterHolder<T>
