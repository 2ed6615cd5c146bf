/*
 * Wraps one DataLayer reference in a final field that only the constructor sets.
 */
package app.db2;

public final class InstanceWrapper {
    public final DataLayer instance;

    public InstanceWrapper(DataLayer instance) {
        this.instance = instance;
    }
}
