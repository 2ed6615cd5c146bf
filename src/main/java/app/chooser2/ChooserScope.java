/*
 * The kind chosen here is carried by each ChooserLocation.
 */
package app.chooser2;

/**
 * Which kind of part a chooser offers: accessories, shades or themes.
 */
public enum ChooserScope {
    ACCESSORIES,
    SHADES,
    THEMES
}
