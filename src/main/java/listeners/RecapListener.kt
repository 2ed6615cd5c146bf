package listeners

/**
 * A screen listing the recap's configurations; the photo adapter asks it, through its recap
 * presenter, whether an item can be selected.
 */
interface RecapListener
