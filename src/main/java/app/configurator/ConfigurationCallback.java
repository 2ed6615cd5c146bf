/*
 * One RxJava Consumer class with two behaviours, chosen by the kind field that each constructor
 * fixes. Kind 0 is built from a ConfigurationRequest, a change type and an error consumer; it
 * takes the loaded Configuration and passes everything to ConfiguratorLoader.openConfigurator.
 * Kind 1 is built from a requested Configuration, a success consumer and an error consumer; it
 * inspects the loaded Configuration and sends it, or the requested one, to the success consumer,
 * or else sends a CacheErrorHolder to the error consumer. The fields first, second and callback
 * hold different types per kind, so they are cast only inside the matching case.
 */
package app.configurator;

import app.errors.CacheErrorHolder;
import app.launch.ConfiguratorCallback;
import app.selection.ConfigurationChangeType;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

public final class ConfigurationCallback implements io.reactivex.rxjava3.functions.Consumer {
    /**
     * Either 0 or 1; it decides which branch of accept runs and how first, second and callback are
     * cast.
     */
    public final int kind;
    /**
     * For kind 0 this is the error consumer; for kind 1 it is the success consumer.
     */
    public final io.reactivex.rxjava3.functions.Consumer callback;
    public final Object first;
    public final Object second;

    public ConfigurationCallback(Configuration configuration, ConfiguratorCallback configuratorCallback, io.reactivex.rxjava3.functions.Consumer consumer) {
        this.kind = 1;
        this.callback = configuratorCallback;
        this.first = configuration;
        this.second = consumer;
    }

    @Override
    public final void accept(Object obj) throws Throwable {
        int i = this.kind;
        io.reactivex.rxjava3.functions.Consumer consumer = this.callback;
        Object obj2 = this.second;
        Object obj3 = this.first;
        // Only the first constructor, kind 1, reaches the default branch.
        switch (i) {
            case 0:
                ConfigurationRequest subscriptions = (ConfigurationRequest) obj3;
                ConfigurationChangeType loadMode = (ConfigurationChangeType) obj2;
                Configuration configuration = (Configuration) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subscriptions, "$subscriptions");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadMode, "$loadMode");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(consumer, "$onError");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration, "config");
                ConfiguratorLoader.openConfigurator(loadMode, subscriptions, configuration, consumer);
                return;
            default:
                Configuration configuration2 = (Configuration) obj3;
                io.reactivex.rxjava3.functions.Consumer consumer2 = (io.reactivex.rxjava3.functions.Consumer) obj2;
                Configuration configuration3 = (Configuration) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(consumer, "$onSuccess");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration2, "$configuration");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(consumer2, "$onError");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration3, "loadedConfiguration");
                // The loaded configuration wins if its predefined project is loaded. Otherwise the
                // requested one is used when it names no predefined project. In the remaining case
                // the project file is needed but absent, and that is reported as a cache error.
                if (configuration3.hasLoadedPredefinedProject()) {
                    consumer.accept(configuration3);
                    return;
                } else if (configuration2.predefinedProject() == null) {
                    consumer.accept(configuration2);
                    return;
                } else {
                    consumer2.accept(new CacheErrorHolder("No connection when trying to download predefined project file"));
                    return;
                }
        }
    }

    /**
     * Kind 0 constructor; here callback receives the error consumer, unlike kind 1, where it holds
     * the success consumer.
     */
    public ConfigurationCallback(ConfigurationRequest configurationRequest, ConfigurationChangeType configurationChangeType, io.reactivex.rxjava3.functions.Consumer consumer) {
        this.kind = 0;
        this.first = configurationRequest;
        this.second = configurationChangeType;
        this.callback = consumer;
    }
}
