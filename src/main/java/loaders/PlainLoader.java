package loaders;

import app.db2.DataLayer;
import app.db2.InstanceHolder;

/**
 * Adds nothing to InstanceHolder beyond binding it to a data layer.
 */
public final class PlainLoader extends InstanceHolder {
    public PlainLoader(DataLayer instance) {
        super(instance);
    }
}
