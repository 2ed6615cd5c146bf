/*
 * DecisionValue("done") prints as "<done>", and two instances with one symbol stay unequal.
 */
package concurrency

/** A named marker value, compared by identity; prints as <name>. */
class DecisionValue(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
