/*
 * Lets a reader implement its step under either name: load and deserialize forward to each other,
 * and the final prepare and read both go through load. Whichever of the two a subclass overrides
 * is therefore what every entry point reaches.
 */
package serialization;

import app.assets5.PayloadTask;

/**
 * Reads the payload of an asset request (a file's text or bytes) into the data its factory then
 * turns into the loaded asset.
 * <p>
 * Readers name their step load or deserialize, and callers ask for it as prepare or read: each
 * reader overrides one of the first two, and the others hand on to it.
 */
public abstract class Serializer {
    /** Turns what this reader produces into the loaded asset (a ResourceFactory). */
    public final Object factory;

    /**
     * The factory is fixed at construction and only held here.
     */
    protected Serializer(final Object factory) {
        this.factory = factory;
    }

    public Object load(final PayloadTask task) {
        return deserialize(task);
    }

    public Object deserialize(final PayloadTask task) {
        return load(task);
    }

    /** The data read from the task's payload. */
    public final Object prepare(final PayloadTask task) {
        return load(task);
    }

    public final Object read(final PayloadTask task) {
        return load(task);
    }
}
