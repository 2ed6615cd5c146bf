/*
 * Gives the furniture's price, cost, ecotax and ecomobilier through the shared PriceableValues
 * helpers. It reads the furniture fresh from the configuration on each call, so each amount
 * follows the current configuration, and every amount falls back to zero when there is no
 * furniture.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

import com.talrerel.osmose.core.model.objects.server.Furniture;

import java.math.BigDecimal;

/**
 * Prices of the configuration's furniture; zero without a furniture.
 */
public class FurniturePrices extends PriceableValues {

    FurniturePrices(final ConfigurationPrices prices) {
        super(prices);
    }

    private Furniture furniture() {
        // hasFurniture is checked first, so furniture() on the configuration is called only when
        // it exists.
        return prices.configuration.hasFurniture() ? prices.configuration.furniture() : null;
    }

    public BigDecimal price() {
        final Furniture furniture = furniture();
        return furniture == null ? BigDecimal.ZERO : computedPrice(furniture);
    }

    public String priceAsString() {
        return asString(price());
    }

    /**
     * The raw cost price, with none of the catalog or tax rules that price() applies.
     */
    public BigDecimal costPrice() {
        final Furniture furniture = furniture();
        return furniture == null ? BigDecimal.ZERO : rawCostPriceOf(furniture);
    }

    public BigDecimal ecotax() {
        final Furniture furniture = furniture();
        return furniture == null ? BigDecimal.ZERO : computedEcotax(furniture);
    }

    public String ecotaxAsString() {
        return ecotaxAsString(ecotax());
    }

    public BigDecimal ecomobilier() {
        final Furniture furniture = furniture();
        return furniture == null ? BigDecimal.ZERO : computedEcomobilier(furniture);
    }
}
