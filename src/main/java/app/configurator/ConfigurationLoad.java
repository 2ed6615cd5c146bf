/*
 * Kotlin suspend lambda that turns a configuration id string into a Configuration, using the
 * primary OsmoseConfigurationCreator. Before returning the Configuration, it records an
 * external-project analytics event for the configuration's furniture. It never suspends:
 * invokeSuspend does the whole job in one pass and returns the result directly.
 */
package app.configurator;

import analytics2.AnalyticsFeature;
import analytics2.AnalyticsRegistry;

import app.configurator3.OsmoseConfigurationCreator;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter;
import kotlin.ResultKt;

public final class ConfigurationLoad extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $configurationId;

    public ConfigurationLoad(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$configurationId = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ConfigurationLoad(this.$configurationId, continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ConfigurationLoad) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the coroutine is resumed with a failure instead of a normal start.
        ResultKt.throwOnFailure(obj);
        OsmoseConfigurationCreator.Companion.getClass();
        OsmoseConfigurationCreator creator = OsmoseConfigurationCreator.primary();
        Configuration configurationId = ConfigurationConverter.readConfigurationId(this.$configurationId, creator, false);
        AnalyticsRegistry.getProductTracker().trackFurnitureAction(AnalyticsFeature.EXTERNAL_PROJECT, configurationId.furniture());
        return configurationId;
    }
}
