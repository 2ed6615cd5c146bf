/*
 * Holds a single string; toString returns that text unchanged.
 */
package dialogs

/**
 * A message shown in a dialog: its text.
 */
class DialogMessage(val text: String) {
    override fun toString(): String = text
}
