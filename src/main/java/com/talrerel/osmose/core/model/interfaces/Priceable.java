/*
 * Exposes every price figure of a catalog item as BigDecimal: price, cost price, starting and
 * promotional prices, crossed-out price, ecotax, ecomobilier and VAT. Text forms are given for
 * display. priceablesForComputations lists the priceables a computation takes into account.
 * withPriceDisplayMode applies a Function to the item while the given tax, display, user-choice
 * and promotion modes are in force, and returns the Function's result. That lets a caller read one
 * figure under other modes through a single call.
 */
package com.talrerel.osmose.core.model.interfaces;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.math.BigDecimal;
import java.util.List;

import functions.Function;

/**
 * An item that has a price in a catalog.
 */
public interface Priceable {
    Catalog catalog();

    BigDecimal price();

    BigDecimal costPrice();

    BigDecimal startingPrice();

    BigDecimal crossedOutPrice();

    BigDecimal startingPromoPrice();

    BigDecimal ecotax();

    String ecotaxAsString();

    String ecomobilierCode();

    BigDecimal ecomobilier();

    BigDecimal startingEcomobilier();

    BigDecimal startingEcotax();

    String priceAsString();

    /**
     * A raw Pair2, so callers must cast the two validity values themselves.
     */
    Pair2 promoValidityDates();

    BigDecimal vatIfConsistent();

    List<Priceable> priceablesForComputations();

    boolean hasPromoPrice();

    boolean hasCrossedOutPrice();

    OptionManager optionManager();

    /**
     * The boolean chooses whether a promotional price, when the item has one, is taken into
     * account.
     */
    BigDecimal rawPrice(boolean withPromoIfAny);

    /**
     * Runs the callable with the given display modes forced on this item's prices; null modes keep
     * the current ones.
     */
    <RETURN> RETURN withPriceDisplayMode(
            TaxMode taxMode,
            PriceDisplayMode priceForIndividualsDisplayMode,
            PriceDisplayMode priceForCompaniesDisplayMode,
            UserPriceChoice userPriceChoice,
            PromoPriceEnabling promoPriceEnabling,
            Function<Priceable, RETURN> callable);
}
