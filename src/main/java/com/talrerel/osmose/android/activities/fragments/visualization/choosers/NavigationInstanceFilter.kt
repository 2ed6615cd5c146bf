/*
 * A singleton predicate over menu items that is true exactly for ConfigurableTargetItem instances.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.configuration2.ConfigurableTargetItem
import app.configuration2.MenuItem2

/**
 * Matches the target tabs, which are removed before the general target tab is inserted again.
 */
internal object NavigationInstanceFilter : (MenuItem2) -> Boolean {
    override fun invoke(item: MenuItem2): Boolean = item is ConfigurableTargetItem
}
