/*
 * Only adds a public constructor that passes the DataLayer up to InstanceHolder.
 */
package app.db2;

/**
 * A data object of the data layer that other data objects build on.
 */
public abstract class DataComponent extends InstanceHolder {

    public DataComponent(DataLayer instance) {
        super(instance);
    }
}
