/*
 * Lists the app-side texts and settings the model reads, reached through Model.instance() inside a
 * ModelAppWrapper. Currency, price coefficient and price display each take a Catalog, so they can
 * differ per catalog. setPriceDisplay is the one call that sets a value rather than reading one.
 */
package com.talrerel.osmose.core.model.application;

import com.talrerel.osmose.core.model.enums.application.FormatType;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayFormat;
import com.talrerel.osmose.core.model.enums.project.ProjectSorting;
import com.talrerel.osmose.core.model.enums.references.ReferencesMode;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.math.BigDecimal;

/**
 * What the model asks the app: its texts and formats, and the user's price and display choices.
 */
public interface ModelApp {

    String correctedCurrency(Catalog catalog);

    /**
     * Returned as a BigDecimal, which holds the coefficient exactly in decimal.
     */
    BigDecimal correctedPriceCoefficient(Catalog catalog);

    boolean correctedPriceDisplay(Catalog catalog);

    String formatText(FormatType formatType, String toFormat);

    MeasurementSystem measurementSystemOverride();

    PriceDisplayFormat priceDisplayFormat();

    ProjectSorting projectSorting();

    ReferencesMode referencesMode();

    void setPriceDisplay(Catalog catalog, boolean displayed);

    String text(Strings strings);
}
