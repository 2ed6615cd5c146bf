package loaders;

import app.db2.DataLayer;
import app.db2.InstanceHolder;

/**
 * Adds nothing to InstanceHolder beyond binding it to a data layer.
 */
public final class DefaultLoader extends InstanceHolder {
    public DefaultLoader(DataLayer instance) {
        super(instance);
    }
}
