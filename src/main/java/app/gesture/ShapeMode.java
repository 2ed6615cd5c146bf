/*
 * LINES selects the outline drawing, FILLED_SHAPE the filled one.
 */
package app.gesture;

/**
 * How a polygon actor draws its points: a dashed outline or a filled shape.
 */
public enum ShapeMode {
    LINES,
    FILLED_SHAPE
}
