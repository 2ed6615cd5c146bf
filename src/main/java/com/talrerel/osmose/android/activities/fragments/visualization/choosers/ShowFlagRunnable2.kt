/*
 * Always returns false, whatever state the container is in.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

/**
 * Back press without views: nothing is consumed.
 */
internal class ShowFlagRunnable2(private val container: Chooser_Container) : () -> Boolean {
    override fun invoke(): Boolean = false
}
