/*
 * One nullable text property, so an implementer may report no lines.
 */
package app.geometry

/** Guide lines drawn on a capture, in the text form the capture stores. */
interface LinesSource {
    val lines: String?
}
