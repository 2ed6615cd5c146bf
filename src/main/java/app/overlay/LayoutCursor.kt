/*
 * Plain mutable state with no logic: every field starts at zero or false except the two direction
 * flags, which start true, so a fresh cursor goes left to right and top to bottom.
 */
package app.overlay

/**
 * Where a button layout places its next button: the cell size, the directions it goes in, the
 * cursor, and the bounds of the child placed last and of the first child of the group.
 */
class LayoutCursor {
    var cellWidth = 0
    var cellHeight = 0
    var leftToRight = true
    var topToBottom = true
    var centerVertically = false
    var centerHorizontally = false
    var cursorX = 0
    var cursorY = 0
    var childLeft = 0
    var childTop = 0
    var childRight = 0
    var childBottom = 0
    var firstLeft = 0
    var firstTop = 0
    var firstRight = 0
    var firstBottom = 0
}
