/*
 * Reads the display_part_chooser_tabs boolean resource through the container each time it is
 * invoked.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import com.talrerel.osmose.android.duvivier.R

/**
 * Reads the resource flag that shows the chooser tabs.
 */
internal class TabsEnabledFlag(private val container: Chooser_Container) : () -> Boolean {
    override fun invoke(): Boolean = container.resources.getBoolean(R.bool.display_part_chooser_tabs)
}
