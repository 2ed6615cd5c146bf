/*
 * Mutable measurements: width and height are computed from the edges on every read and never
 * stored, while the primary and total sizes are set separately and are never derived from the
 * edges here.
 */
package app.overlay

/**
 * The area of a button layout that holds its buttons (left, top, right, bottom, in the layout's
 * coordinates), with the sizes measured for its groups: the primary size (the buttons shown) and
 * the total one (with the groups' extra steps).
 */
class ContentBounds {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0
    var primaryWidth = 0
    var primaryHeight = 0
    var totalWidth = 0
    var totalHeight = 0

    val width: Int
        get() = right - left

    val height: Int
        get() = bottom - top

    /** Sets the area: `bounds[left, top, right] = bottom`. */
    operator fun set(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }
}
