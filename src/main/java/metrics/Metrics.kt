/*
 * Holds an ordered list of label and value rows, each one an Entry.
 */
package metrics

/**
 * Rows of label and value measured on the configurator's scene, shown in the metrics panel; a
 * label without a value is a section title.
 */
class Metrics(val entries: List<Entry>) {
    class Entry(val label: String, val value: String)
}
