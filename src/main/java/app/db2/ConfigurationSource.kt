package app.db2

/**
 * The source of the configurations' settings (the app's controller).
 */
interface ConfigurationSource
