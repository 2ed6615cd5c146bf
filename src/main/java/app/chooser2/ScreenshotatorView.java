package app.chooser2;

/**
 * What a chooser item is loaded through: the part chooser presenter, which applies the item at
 * the chooser's location.
 */
public interface ScreenshotatorView {
}
