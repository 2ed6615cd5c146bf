/*
 * Contract for list rows: a kind, plus a comparable content that orders them.
 */
package adapteritems

/**
 * A row of the app's lists: its kind and the content it shows, by which rows are sorted.
 */
interface ListItem : Comparable<ListItem> {
    fun type(): ItemType

    fun content(): Comparable<Any>
}
