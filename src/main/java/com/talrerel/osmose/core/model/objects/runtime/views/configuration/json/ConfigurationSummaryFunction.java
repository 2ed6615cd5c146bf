/*
 * Adapts the ConfigurationSummary price writers to a single-argument Function: call casts its
 * argument to Priceable and passes it, with withOptions and the shared JSON builder, to the writer
 * chosen by mode. Mode 0 returns that writer's result, and every other mode returns Unit.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json;

import functions.Function;

import com.talrerel.osmose.core.model.interfaces.Priceable;

import kotlin.Unit;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class ConfigurationSummaryFunction implements Function {
    public final int mode;
    public final boolean withOptions;
    public final JsonObjectBuilder context;

    public ConfigurationSummaryFunction(
            boolean withOptions, JsonObjectBuilder context, int mode) {
        this.mode = mode;
        this.withOptions = withOptions;
        this.context = context;
    }

    @Override
    public final  Object call(Object v) {
        // Modes 0 to 3 pick specific writers, and any other value, negative ones included, falls
        // through to writeNetPriceWithEco; an argument that is not a Priceable throws
        // ClassCastException.
        switch (mode) {
            case 0:
                return ConfigurationSummary.writeItBreakdown(withOptions, context, (Priceable) v);
            case 1:
                ConfigurationSummary.writeCrossedOutPrices(withOptions, context, (Priceable) v);
                return Unit.INSTANCE;
            case 2:
                ConfigurationSummary.writeItPriceWithEco(withOptions, context, (Priceable) v);
                return Unit.INSTANCE;
            case 3:
                ConfigurationSummary.writeNetBreakdown(withOptions, context, (Priceable) v);
                return Unit.INSTANCE;
            default:
                ConfigurationSummary.writeNetPriceWithEco(withOptions, context, (Priceable) v);
                return Unit.INSTANCE;
        }
    }
}
