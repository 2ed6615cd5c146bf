/*
 * Shared base of the per-kind price classes, tied to one ConfigurationPrices. It reads raw amounts
 * from a priceable by its runtime class, with missing values and unknown kinds giving zero. It
 * works out the VAT and hands both to ConfigurationPrices' static rules with the configuration and
 * catalog. Text formatting uses the same catalog, so amounts and text agree.
 */
package com.talrerel.osmose.core.model.objects.runtime.price;

import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTheme;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.utils.PriceUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Computes the displayed prices of one kind of priceable from its raw (server) values, through
 * ConfigurationPrices' rules: catalog coefficient, tax modes and fees.
 */
abstract class PriceableValues implements Serializable {
    protected final ConfigurationPrices prices;

    PriceableValues(final ConfigurationPrices prices) {
        this.prices = prices;
    }

    protected final Catalog catalog() {
        return prices.catalog();
    }

    /**
     * Turns a missing server value into zero, so the sums downstream never see null.
     */
    private static BigDecimal orZero(final BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * BasePart is checked before Furniture; any other priceable, themes included, has no ecotax
     * here.
     */
    protected static BigDecimal rawEcotaxOf(final Priceable priceable) {
        if (priceable instanceof BasePart) {
            return orZero(((BasePart<?, ?>) priceable).rawEcotax());
        }
        if (priceable instanceof Furniture) {
            return orZero(((Furniture) priceable).rawEcotax());
        }
        return BigDecimal.ZERO;
    }

    protected static BigDecimal rawEcomobilierOf(final Priceable priceable) {
        if (priceable instanceof BasePart) {
            return orZero(((BasePart<?, ?>) priceable).rawEcomobilier());
        }
        if (priceable instanceof Furniture) {
            return orZero(((Furniture) priceable).rawEcomobilier());
        }
        return BigDecimal.ZERO;
    }

    protected static BigDecimal rawCostPriceOf(final Priceable priceable) {
        if (priceable instanceof BasePart) {
            return orZero(((BasePart<?, ?>) priceable).rawCostPrice());
        }
        if (priceable instanceof Furniture) {
            return orZero(((Furniture) priceable).rawCostPrice());
        }
        return BigDecimal.ZERO;
    }

    /**
     * Unlike the raw amounts this may return null, both for an unknown type and when the object
     * has no VAT; ConfigurationPrices.vat decides what a null means.
     */
    protected static BigDecimal ownVatOf(final Priceable priceable) {
        if (priceable instanceof BasePart) {
            return ((BasePart<?, ?>) priceable).vat();
        }
        if (priceable instanceof Furniture) {
            return ((Furniture) priceable).vat();
        }
        if (priceable instanceof BaseTheme) {
            return ((BaseTheme<?>) priceable).vat();
        }
        return null;
    }

    protected final BigDecimal vatOf(final Priceable priceable) {
        // Only Optionable priceables pass their option manager; others pass null.
        final OptionManager options = priceable instanceof Optionable ? priceable.optionManager() : null;
        return ConfigurationPrices.vat(ownVatOf(priceable), prices.configuration, options, catalog());
    }

    /**
     * The priceable's price with the catalog coefficient, the tax modes and the fees applied.
     */
    protected final BigDecimal computedPrice(final Priceable priceable) {
        // The raw price comes from ConfigurationPrices.rawPriceOf with the configuration, not from
        // the priceable alone. Ecotax, ecomobilier and VAT go in with it, so the fees count in the
        // computed price.
        return ConfigurationPrices.computePrice(
            ConfigurationPrices.rawPriceOf(prices.configuration, priceable),
            rawEcotaxOf(priceable),
            rawEcomobilierOf(priceable),
            vatOf(priceable),
            prices.configuration,
            catalog());
    }

    /**
     * Uses the same VAT as computedPrice, so a priceable's ecotax and price are taxed alike.
     */
    protected final BigDecimal computedEcotax(final Priceable priceable) {
        return ConfigurationPrices.computeTaxesForEcotax(rawEcotaxOf(priceable), vatOf(priceable), prices.configuration, catalog());
    }

    protected final BigDecimal computedEcomobilier(final Priceable priceable) {
        return ConfigurationPrices.computeTaxesForEcomobilier(
            rawEcomobilierOf(priceable), vatOf(priceable), prices.configuration, catalog());
    }

    /**
     * The catalog is read on every call, so formatting follows the current catalog of
     * ConfigurationPrices.
     */
    protected final String asString(final BigDecimal price) {
        return PriceUtils.priceAsString(catalog(), price);
    }

    protected final String ecotaxAsString(final BigDecimal ecotax) {
        return PriceUtils.ecotaxIncludedAsString(catalog(), ecotax);
    }
}
