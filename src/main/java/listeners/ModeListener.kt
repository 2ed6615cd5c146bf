package listeners

/** A view that the configurator's presenter registers among those following the 3D mode. */
interface ModeListener
