/*
 * The Kotlin default on delay lets Kotlin callers pass only the sections; Java callers must pass
 * both arguments.
 */
package app.events2

import app.configurator5.ConfigSection

/**
 * A screen whose toolbar buttons are rebuilt by section; VisualizationButtonsUpdater carries the
 * default of delay.
 */
interface ButtonsHost {
    fun updateButtons(titles: Collection<ConfigSection>, delay: Boolean = false)
}
