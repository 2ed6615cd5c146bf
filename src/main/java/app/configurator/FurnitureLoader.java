/*
 * RxJava Consumer that takes a Furniture, reads its id and has ConfiguratorLoader open that
 * project as a clean configuration load, passing along the stored ConfigurationRequest and error
 * consumer. It behaves the same as FurnitureSubscriber.
 */
package app.configurator;

import app.selection.ConfigurationChangeType;

import com.talrerel.osmose.core.model.objects.server.CategoryChild;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import io.reactivex.rxjava3.functions.Consumer;

public final class FurnitureLoader implements Consumer {
    public final ConfigurationRequest subscriptions;
    public final Consumer onError;

    public FurnitureLoader(ConfigurationRequest configurationRequest, Consumer consumer) {
        this.subscriptions = configurationRequest;
        this.onError = consumer;
    }

    @Override
    public void accept(Object obj) {
        CategoryChild categoryChild = (Furniture) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryChild, "furniture");
        long id = categoryChild.id();
        // The change type is fixed here, so callers cannot choose another one.
        ConfigurationChangeType changeType = ConfigurationChangeType.CLEAN_LOAD_CONFIG;
        Consumer consumer = this.onError;
        ConfiguratorLoader.openProjectById(this.subscriptions, id, changeType, consumer);
    }
}
