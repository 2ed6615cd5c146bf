/*
 * Predicate that matches only ConfigurationItem entries whose type2 equals the target scope. Every
 * other MenuItem2 kind is rejected.
 */
package app.chooser

import app.chooser2.ChooserScope
import app.configuration2.ConfigurationItem
import app.configuration2.MenuItem2

internal class SameItemMatcher(private val targetType: ChooserScope) : (MenuItem2) -> Boolean {
    override fun invoke(item: MenuItem2): Boolean {
        if (item is ConfigurationItem) {
            return item.type2 == targetType
        }
        return false
    }
}
