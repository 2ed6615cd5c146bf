package app.cache3

/**
 * Receives the events of the bound CacheService (on the main thread): the splash screen's
 * controller and activity (SplashScreenDependencies).
 */
interface ConfigReceiver
