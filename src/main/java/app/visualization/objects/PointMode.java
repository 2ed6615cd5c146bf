/*
 * Three point modes with no fields or behaviour; each constant stands for itself.
 */
package app.visualization.objects;

public enum PointMode {
    ADD_ACCESSORY,
    CONFIG,
    SHADE
}
