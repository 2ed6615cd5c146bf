package app.chooser2

/**
 * The configurator's presenter under the name the chooser operations use.
 */
typealias ChooserPresenter = VisualizationPresenter
