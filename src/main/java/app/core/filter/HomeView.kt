package app.core.filter

/**
 * The home screen's views under the name the home's actions use.
 */
typealias HomeView = HomePageView
