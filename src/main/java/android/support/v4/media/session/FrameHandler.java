/*
 * An ArrayList of frames that also serves as a ScreenContainer; capacity only presizes the
 * storage, and kind is stored as given.
 */
package android.support.v4.media.session;

import app.container.ScreenContainer;

import java.util.ArrayList;

/** A drawing screen's frame list, made with its initial capacity; the stage screens use kind 0. */
public final class FrameHandler extends ArrayList<Object> implements ScreenContainer {
    public final int kind;

    public FrameHandler(final int capacity, final int kind) {
        super(capacity);
        this.kind = kind;
    }
}
