/*
 * Binds a data layer and exposes the layer's source as a ProjectStore through a static accessor
 * that takes the loader.
 */
package loaders;

import app.db2.DataLayer;
import app.db2.InstanceHolder;

import app.ui.context.ProjectStore;

public final class RepositoryLoader extends InstanceHolder {
    public RepositoryLoader(DataLayer instance) {
        super(instance);
    }

    public static final ProjectStore getRepository(RepositoryLoader loader) {
        return loader.instance.getSource();
    }
}
