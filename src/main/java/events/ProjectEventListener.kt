package events

/**
 * Marks a screen of the configurator that takes part in project events.
 */
interface ProjectEventListener
