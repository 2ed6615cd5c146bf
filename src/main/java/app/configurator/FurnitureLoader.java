package app.configurator;

import app.selection.ConfigurationChangeType;

import com.talrerel.osmose.core.model.objects.server.CategoryChild;
import com.talrerel.osmose.core.model.objects.server.Furniture;

/**
 * Opens the project for the chosen furniture with a clean load. Errors go to onError.
 */
public final class FurnitureLoader implements ze.f_2 {
    public final ConfigurationRequest subscriptions;
    public final ze.f_2 onError;

    public FurnitureLoader(ConfigurationRequest configurationRequest, ze.f_2 consumer) {
        this.subscriptions = configurationRequest;
        this.onError = consumer;
    }

    @Override
    public void accept(Object obj) {
        CategoryChild categoryChild = (Furniture) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryChild, "furniture");
        long id = categoryChild.id();
        ConfigurationChangeType changeType = ConfigurationChangeType.CLEAN_LOAD_CONFIG;
        ze.f_2 consumer = this.onError;
        ConfiguratorLoader.openProjectById(this.subscriptions, id, changeType, consumer);
    }
}
