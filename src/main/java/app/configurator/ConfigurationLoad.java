package app.configurator;

import analytics2.AnalyticsFeature;
import analytics2.AnalyticsRegistry;

import app.configurator3.OsmoseConfigurationCreator;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter;

/**
 * Coroutine that reads a configuration from its id and records external-project use.
 */
public final class ConfigurationLoad extends dg.h_2 implements jg.c_2 {
    public final String $configurationId;

    public ConfigurationLoad(String str, bg.e continuation) {
        super(2, continuation);
        this.$configurationId = str;
    }

    @Override
    public final bg.e create(Object obj, bg.e continuation) {
        return new ConfigurationLoad(this.$configurationId, continuation);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Starts a fresh copy bound to the given completion each time.
        return ((ConfigurationLoad) create((aj.m0_2) scope, (bg.e) completion)).invokeSuspend(xf.l0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        cg.a_2 coroutineSingletons = cg.a_2.COROUTINE_SUSPENDED;
        // Throws here if the previous step failed, before any work is done.
        jf.w5_2.O0(obj);
        OsmoseConfigurationCreator.Companion.getClass();
        OsmoseConfigurationCreator creator = OsmoseConfigurationCreator.primary();
        // Exceptions from reading the configuration propagate out of the coroutine. Tracking
        // happens only after a successful read.
        Configuration configurationId = ConfigurationConverter.readConfigurationId(this.$configurationId, creator, false);
        AnalyticsRegistry.getTracker().trackFeature(AnalyticsFeature.EXTERNAL_PROJECT, configurationId.furniture());
        return configurationId;
    }
}
