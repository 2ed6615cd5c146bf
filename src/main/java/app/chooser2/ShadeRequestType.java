/*
 * The two kinds of shade request, carried in ShadeRequestBundle.
 */
package app.chooser2;

/**
 * Whose shades a chooser request asks for: the structure's or an accessory's.
 */
public enum ShadeRequestType {
    STRUCTURE_SHADES,
    ACCESSORY_SHADES
}
