/*
 * Headers and rows are kept in insertion order as pairs, a header being a pair with a null value,
 * and are laid out only when toString runs.
 */
package logging

/**
 * A small text table for the debug logs: titled sections of label and value rows, printed with
 * the labels padded to one column.
 */
class LogTable {
    private val lines = ArrayList<Pair<String, String?>>()

    /** Starts a section under [title]. */
    fun header(title: String) {
        lines.add(title to null)
    }

    fun row(label: String, value: String) {
        lines.add(label to value)
    }

    override fun toString(): String {
        // The width is the longest row label; header titles don't count, and with no rows it is 0.
        // With labels "fps" and "frames", "fps" is padded to 6 characters.
        val width = lines.filter { it.second != null }.maxOfOrNull { it.first.length } ?: 0
        val text = StringBuilder()
        for ((label, value) in lines) {
            if (value == null) {
                text.append("== ").append(label).append(" ==\n")
            } else {
                text.append(label.padEnd(width)).append(' ').append(value).append('\n')
            }
        }
        return text.toString()
    }
}
