/*
 * A singleton function object. Each invoke returns a new ConfigurationSelection, so a caller that
 * needs one shared instance must keep it.
 */
package visualization

import app.selection.ConfigurationSelection

/** Makes the recap's own, empty selection on first use. */
object ConfigurationSelectionFactory : () -> ConfigurationSelection {
    override fun invoke(): ConfigurationSelection = ConfigurationSelection()
}
