/*
 * Reads the enable_part_chooser_fullscreen boolean resource through the container's resources each
 * time it is invoked.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import com.talrerel.osmose.android.duvivier.R

/**
 * Reads the resource flag that turns on the fullscreen part chooser.
 */
internal class FullscreenEnabledFlag(private val container: Chooser_Container) : () -> Boolean {
    override fun invoke(): Boolean = container.resources.getBoolean(R.bool.enable_part_chooser_fullscreen)
}
