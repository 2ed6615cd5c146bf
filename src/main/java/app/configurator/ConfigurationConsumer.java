/*
 * Adapter Consumer that casts each item to Configuration, rejects null through the Kotlin
 * parameter check, and forwards the item unchanged to the wrapped consumer.
 */
package app.configurator;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import io.reactivex.rxjava3.functions.Consumer;

public final class ConfigurationConsumer implements Consumer {
    public final Consumer delegate;

    public ConfigurationConsumer(Consumer consumer) {
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Configuration configuration = (Configuration) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.delegate.accept(configuration);
    }
}
