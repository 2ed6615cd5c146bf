package app.overlay

/**
 * Told of the size of a button layout of the configurator's overlay (the visualization's centre
 * view takes the room the side layouts leave it).
 */
interface OverlayItem
