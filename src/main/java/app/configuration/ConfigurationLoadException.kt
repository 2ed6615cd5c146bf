package app.configuration

import app.errors.LoadException

/**
 * A stored configuration whose content cannot be loaded because its furniture is gone (code 10, as
 * for a furniture that cannot be found).
 */
class ConfigurationLoadException(message: String) : LoadException(message, 10)
