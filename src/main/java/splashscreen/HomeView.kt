package splashscreen

/**
 * The splash screen's views under the name its lookups use.
 */
typealias HomeView = SplashScreenView
