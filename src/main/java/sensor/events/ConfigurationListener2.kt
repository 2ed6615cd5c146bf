package sensor.events

/**
 * Marks the chooser screen that the part chooser's sections report the chosen tabs to.
 */
interface ConfigurationListener2
