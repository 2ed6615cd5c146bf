/*
 * Lets configurator views reach their presenter through three calls without depending on its
 * class.
 */
package app.chooser2

import app.events2.AnalyticsEvent

/**
 * What the configurator's views ask of their presenter: refresh the fragments, reset the camera,
 * handle a user input.
 */
interface CatalogPresenterHolder {
    fun refreshFragments()

    fun resetCamera()

    fun onInput(input: AnalyticsEvent)
}
