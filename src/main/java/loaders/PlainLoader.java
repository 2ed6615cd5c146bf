package loaders;

import database.BaseLoader;
import database.DatabaseInstance;

/**
 * Adds nothing to BaseLoader beyond binding it to a database instance.
 */
public final class PlainLoader extends BaseLoader {
    public PlainLoader(DatabaseInstance instance) {
        super(instance);
    }
}
