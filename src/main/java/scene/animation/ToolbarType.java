/*
 * Toolbar layouts as bare constants; code that lays out a toolbar switches on them.
 */
package scene.animation;

public enum ToolbarType {
    CIRCLE_ARC,
    HORIZONTAL,
    NO_TOOLBAR,
    ONLY_DELETE,
    VERTICAL
}
