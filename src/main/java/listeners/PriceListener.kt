package listeners

/** A view that the configurator's presenter registers among those showing prices. */
interface PriceListener
