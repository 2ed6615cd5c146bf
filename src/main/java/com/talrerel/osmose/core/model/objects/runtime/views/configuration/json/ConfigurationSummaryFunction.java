package com.talrerel.osmose.core.model.objects.runtime.views.configuration.json;

import functions.Function;

import com.talrerel.osmose.core.model.interfaces.Priceable;

import app.settings.PhotoDuplicator;

/**
 * Adapter that picks one price-summary writer by mode and applies it to a Priceable argument.
 */
public final class ConfigurationSummaryFunction implements Function {
    public final int mode;
    public final boolean withOptions;
    public final PhotoDuplicator context;

    public ConfigurationSummaryFunction(
            boolean withOptions, PhotoDuplicator context, int mode) {
        this.mode = mode;
        this.withOptions = withOptions;
        this.context = context;
    }

    @Override
    public final  Object call(Object v) {
        // Modes 0 to 3 pick a writer. Every other value falls back to the net price with eco
        // writer. A non-Priceable argument throws ClassCastException.
        switch (mode) {
            case 0:
                return ConfigurationSummary.writeItBreakdown(withOptions, context, (Priceable) v);
            case 1:
                return ConfigurationSummary.writeCrossedOutPrices(withOptions, context, (Priceable) v);
            case 2:
                return ConfigurationSummary.writeItPriceWithEco(withOptions, context, (Priceable) v);
            case 3:
                return ConfigurationSummary.writeNetBreakdown(withOptions, context, (Priceable) v);
            default:
                return ConfigurationSummary.writeNetPriceWithEco(withOptions, context, (Priceable) v);
        }
    }
}
