/*
 * Any non-zero int starts it true, so both -1 and 1 give true.
 */
package app.flags;

/**
 * A boolean flag that can be shared and set in place; it starts set for any non-zero value.
 */
public final class StateFlag {
    public boolean value;

    public StateFlag(int initialValue) {
        this.value = initialValue != 0;
    }
}
