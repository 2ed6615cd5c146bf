/*
 * Identity mapping: adapt returns the same adapter state reference it was given.
 */
package adapters;

import shapes.AdapterState;

/** What ValueFunctions (kind 14) maps an adapter state to: the state itself. */
public final class Adapters {
    private Adapters() {
    }

    public static Object adapt(final AdapterState state) {
        return state;
    }
}
