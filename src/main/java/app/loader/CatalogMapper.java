/*
 * Holds the data layer like every InstanceHolder, adding only a not-null check on its argument,
 * made after the superclass constructor has received it.
 */
package app.loader;

import app.db2.DataLayer;
import app.db2.InstanceHolder;
import checks.Checks;

/**
 * The data of the "zone_links" table in the data layer: the table is only filled by the cache download, nothing reads it here.
 */
public final class CatalogMapper extends InstanceHolder {
    public CatalogMapper(DataLayer dl) {
        super(dl);
        Checks.checkNotNullParameter(dl, "instance");
    }
}
