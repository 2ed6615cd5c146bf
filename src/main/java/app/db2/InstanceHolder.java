/*
 * Holds one fixed DataLayer reference; release() runs the onRelease hook, which does nothing
 * unless a subclass overrides it.
 */
package app.db2;

public abstract class InstanceHolder {

    public final DataLayer instance;

    public void onRelease() {
    }

    /** Releases the holder (see onRelease). */
    public final void release() {
        onRelease();
    }

    public InstanceHolder(DataLayer instance) {
        this.instance = instance;
    }

}
