package events

/**
 * Marks a screen of the configurator that takes part in the help overlay.
 */
interface HelpListener
