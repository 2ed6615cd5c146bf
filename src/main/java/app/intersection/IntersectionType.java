/*
 * Names three intersection modes; IntersectionComponent starts in the fast triangle mode.
 */
package app.intersection;

public enum IntersectionType {
    GLOBALBOUNDINGBOX_INTERSECTION,
    TRIANGLE_INTERSECTION,
    TRIANGLE_FAST_INTERSECTION
}
