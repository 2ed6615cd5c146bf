package loaders;

import database.BaseLoader;
import database.DatabaseInstance;

import store.Repository;

public final class RepositoryLoader extends BaseLoader {
    public RepositoryLoader(DatabaseInstance instance) {
        super(instance);
    }

    /**
     * Static accessor exposing the repository of the loader's database instance.
     */
    public static final Repository getRepository(RepositoryLoader loader) {
        return loader.instance.repository;
    }
}
