/*
 * Three item states with no fields or behaviour; each constant stands for itself.
 */
package app.visualization.objects;

public enum ItemState {
    POI_FOCUS,
    POI_UNVISIBLE,
    POI_VISIBLE
}
