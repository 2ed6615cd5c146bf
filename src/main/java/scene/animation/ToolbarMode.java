/*
 * Toolbar modes as bare constants, with no fields or behaviour of their own.
 */
package scene.animation;

public enum ToolbarMode {
    ADD_AND_SHADE_POI,
    ALL_POI,
    DRAWER,
    FULLSCREEN,
    HOME,
    NO_UI,
    ONLY_ACCESSORY_POI,
    ONLY_ADD_POI,
    ONLY_SHADE_POI,
    VISUALIZATION
}
