/*
 * RxJava Consumer that opens the project for each received Furniture by its id, through
 * ConfiguratorLoader.openProjectById. The change type is fixed at CLEAN_LOAD_CONFIG, and the
 * stored request and error consumer are passed through. Its body matches FurnitureLoader's.
 */
package app.configurator;

import app.selection.ConfigurationChangeType;

import com.talrerel.osmose.core.model.objects.server.CategoryChild;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import io.reactivex.rxjava3.functions.Consumer;

public final class FurnitureSubscriber implements Consumer {
    public final ConfigurationRequest subscriptions;
    public final Consumer onError;

    public FurnitureSubscriber(ConfigurationRequest configurationRequest, Consumer consumer) {
        this.subscriptions = configurationRequest;
        this.onError = consumer;
    }

    @Override
    public void accept(Object obj) {
        CategoryChild furniture = (Furniture) obj;
        // A null item fails the Kotlin non-null check before its id is read.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(furniture, "furniture");
        long id = furniture.id();
        ConfigurationChangeType changeType = ConfigurationChangeType.CLEAN_LOAD_CONFIG;
        Consumer consumer = this.onError;
        ConfiguratorLoader.openProjectById(this.subscriptions, id, changeType, consumer);
    }
}
