/*
 * Adds no members, so module prices come only from PriceableValues' protected helpers.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

/**
 * Prices of the modules of a modular configuration.
 */
public class ModulePrices extends PriceableValues {

    ModulePrices(final ConfigurationPrices prices) {
        super(prices);
    }
}
