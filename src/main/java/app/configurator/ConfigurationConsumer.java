package app.configurator;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

/**
 * Checks that the configuration is non-null, then forwards it.
 */
public final class ConfigurationConsumer implements ze.f_2 {
    public final ze.f_2 delegate;

    public ConfigurationConsumer(ze.f_2 consumer) {
        this.delegate = consumer;
    }

    @Override
    public void accept(Object obj) throws Throwable {
        Configuration configuration = (Configuration) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.delegate.accept(configuration);
    }
}
