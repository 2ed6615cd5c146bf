package loaders;

import database.BaseLoader;
import database.DatabaseInstance;

/**
 * Adds nothing to BaseLoader beyond binding it to a database instance.
 */
public final class SimpleLoader extends BaseLoader {
    public SimpleLoader(DatabaseInstance instance) {
        super(instance);
    }
}
