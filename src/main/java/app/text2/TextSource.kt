/*
 * A sealed text type whose string form is always its display text.
 */
package app.text2

sealed class TextSource {
  abstract fun displayText(): String
  abstract fun accessibilityText(): String
  abstract fun debugName(): String

  final override fun toString(): String = displayText()
}
