package sensor.events

/**
 * Listener of the configurable targets list; ConfigurableTargetChooser hands each tapped target's
 * opening to the toolbox for every listener.
 */
interface ChooserConfigurableTargetsListener
