/*
 * Wraps one data layer for its table, handing it to InstanceHolder before Checks rejects a null
 * layer.
 */
package app.loader;

import app.db2.DataLayer;
import app.db2.InstanceHolder;
import checks.Checks;

/**
 * The data of the "item_versions" table in the data layer: the table is only filled by the cache download, nothing reads it here.
 */
public final class ProfileMapper extends InstanceHolder {
    public ProfileMapper(DataLayer dl) {
        super(dl);
        Checks.checkNotNullParameter(dl, "instance");
    }
}
