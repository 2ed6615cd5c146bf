package loaders;

import database.BaseLoader;
import database.DatabaseInstance;

/**
 * Adds nothing to BaseLoader beyond binding it to a database instance.
 */
public final class DefaultLoader extends BaseLoader {
    public DefaultLoader(DatabaseInstance instance) {
        super(instance);
    }
}
