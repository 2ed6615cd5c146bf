/*
 * Holds one process-wide list in a static field, and getAll hands out that same list, so callers
 * add to it and clear it directly.
 */
package app.events;

import clearing.Clearable;

import java.util.ArrayList;

/**
 * Every dispatcher made by EventDispatcher's factories; the AR scene clears them all when it is
 * torn down.
 */
public final class DispatcherRegistry {

    private static final ArrayList<Clearable> all = new ArrayList<>();

    private DispatcherRegistry() {
    }

    public static ArrayList<Clearable> getAll() {
        return all;
    }
}
