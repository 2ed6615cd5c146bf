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
 * What the model asks the application for: its texts and the user's price and display settings.
 */
public interface ModelApp {
    String text(Strings strings);

    String formatText(FormatType formatType, String toFormat);

    String correctedCurrency(Catalog catalog);

    BigDecimal correctedPriceCoefficient(Catalog catalog);

    boolean correctedPriceDisplay(Catalog catalog);

    void setPriceDisplay(Catalog catalog, boolean displayed);

    MeasurementSystem measurementSystemOverride();

    PriceDisplayFormat priceDisplayFormat();

    ProjectSorting projectSorting();

    ReferencesMode referencesMode();
}
