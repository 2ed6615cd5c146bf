package app.configurator;

import app.selection.ConfigurationChangeType;

import com.talrerel.osmose.core.model.objects.server.CategoryChild;
import com.talrerel.osmose.core.model.objects.server.Furniture;

/**
 * Opens the project for the given furniture by id with a clean load, passing errors to onError.
 */
public final class FurnitureSubscriber implements ze.f_2 {
    public final ConfigurationRequest subscriptions;
    public final ze.f_2 onError;

    public FurnitureSubscriber(ConfigurationRequest configurationRequest, ze.f_2 consumer) {
        this.subscriptions = configurationRequest;
        this.onError = consumer;
    }

    @Override
    public void accept(Object obj) {
        CategoryChild furniture = (Furniture) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(furniture, "furniture");
        long id = furniture.id();
        ConfigurationChangeType changeType = ConfigurationChangeType.CLEAN_LOAD_CONFIG;
        ze.f_2 consumer = this.onError;
        ConfiguratorLoader.openProjectById(this.subscriptions, id, changeType, consumer);
    }
}
