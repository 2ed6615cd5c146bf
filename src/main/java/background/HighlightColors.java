/*
 * Holds the background settings as one shared instance: two colours and a list of observers.
 * Callers change the colours directly through the public fields. Observers are added here, but
 * this class never notifies them itself.
 */
package background;

import app.events.SelectionObserver;
import app.util.InnerArray;
import colors.Color4;

/**
 * The background settings: the gradient's top (front) and bottom (back) colours and the observers
 * told, with these settings, of each change (SelectionColorCommand kind 0 sets them).
 */
public final class HighlightColors {
    /**
     * The single instance is created when the class loads, and every caller receives it.
     */
    private static final HighlightColors instance = new HighlightColors();
    /**
     * Front and back each start as their own Color4 built from the default colour.
     */
    public final Color4 front = new Color4(HighlightDefaults.defaultColor);
    public final Color4 back = new Color4(HighlightDefaults.defaultColor);
    public final InnerArray observers = new InnerArray();

    public static HighlightColors getInstance() {
        return instance;
    }

    public void addObserver(final SelectionObserver observer) {
        observers.add(observer);
    }
}
