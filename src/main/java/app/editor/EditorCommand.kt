/*
 * These four values are the only ones, so a when expression over them needs no else branch.
 */
package app.editor

/** The history commands the editor can run in its current state. */
enum class EditorCommand {
    CLEAR_ALL,
    UNDO,
    REDO,
    VALIDATE,
}
