/*
 * Single abstract method, so any lambda taking an Exception fits.
 */
package app.assets2;

/**
 * Hears the failure of a background step, such as an asset read; each asset format holds one.
 */
public interface Listener {
    void accept(Exception e);
}
