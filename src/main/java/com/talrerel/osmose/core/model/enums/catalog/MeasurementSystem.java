/*
 * Describes the length unit systems a catalog can use. Each carries its server key, the label
 * strings for dimensions, weights and maximum loads, and a factor to centimetres. Conversion goes
 * through centimetres: a value is multiplied by its own system's factor and then divided by the
 * target system's factor. convertDimension starts from the catalog's system, and dimensionAsString
 * formats a value with an optional unit label.
 */
package com.talrerel.osmose.core.model.enums.catalog;

import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_DIMENSION_UNIT_CM;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_DIMENSION_UNIT_FEET;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_DIMENSION_UNIT_INCH;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_DIMENSION_UNIT_M;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_MAX_LOAD_TITLE_KG;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_MAX_LOAD_TITLE_LB;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_WEIGHT_UNIT_KG;
import static com.talrerel.osmose.core.model.enums.application.Strings.FURNITURE_WEIGHT_UNIT_LB;
import static java.math.RoundingMode.HALF_EVEN;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.math.BigDecimal;
import java.util.Locale;

import app.android.util.AccentMap;

public enum MeasurementSystem {
    /**
     * Factors are centimetres per unit: 2.54 for an inch, 30.48 for a foot, 1 for a centimetre and
     * 100 for a metre.
     */
    IMPERIAL_INCHES("imperial" , FURNITURE_DIMENSION_UNIT_INCH, FURNITURE_MAX_LOAD_TITLE_LB, FURNITURE_WEIGHT_UNIT_LB, BigDecimal.valueOf(2.54)),
    IMPERIAL_FEET("imperial_feet" , FURNITURE_DIMENSION_UNIT_FEET, FURNITURE_MAX_LOAD_TITLE_LB, FURNITURE_WEIGHT_UNIT_LB, BigDecimal.valueOf(30.48)),
    METRIC_CM("metric" , FURNITURE_DIMENSION_UNIT_CM, FURNITURE_MAX_LOAD_TITLE_KG, FURNITURE_WEIGHT_UNIT_KG, BigDecimal.valueOf(1.0)),
    METRIC_M("metric_m" , FURNITURE_DIMENSION_UNIT_M, FURNITURE_MAX_LOAD_TITLE_KG, FURNITURE_WEIGHT_UNIT_KG , BigDecimal.valueOf(100.0));

    private final String serverValue;
    private final BigDecimal toCmFactor;
    private final Strings dimensionsString;
    private final Strings weightString;
    private final Strings maxLoadString;


    MeasurementSystem(final String serverValue, final Strings dimensionsString, final Strings maxLoadString,
            final Strings weightString, final BigDecimal toCmFactor) {
        this.serverValue = serverValue.toLowerCase(Locale.ENGLISH);
        this.dimensionsString = dimensionsString;
        this.maxLoadString = maxLoadString;
        this.weightString = weightString;
        this.toCmFactor = toCmFactor;
    }

    /**
     * A null wantedSystem returns the dimension unchanged; otherwise catalog must be non-null,
     * because its measurement system is read.
     */
    public static BigDecimal convertDimension(
            final Catalog catalog,
            final BigDecimal dimension,
            final MeasurementSystem wantedSystem
    ) {
        if (wantedSystem != null) {
            return catalog.measurementSystem().toOtherSystem(dimension, wantedSystem);
        }
        return dimension;
    }

    public static MeasurementSystem fromValue(final String value) {
        for (MeasurementSystem measurementSystem : values()) {
            if (measurementSystem.serverValue().equals(value)) {
                return measurementSystem;
            }
        }
        throw new IllegalArgumentException("Unrecognized measurement system : " + value);
    }

    /**
     * Lowercases before matching, so "METRIC_M" resolves to METRIC_M; null or unknown input still
     * throws.
     */
    public static MeasurementSystem safeFromValue(final String value) {
        final String safeValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        return fromValue(safeValue);
    }

    /**
     * Null stays null. For 1 foot to inches, 1.00000 times 30.48 gives 30.4800000, and dividing by
     * 2.54 at that same scale gives 12.0000000, which rounds to 12.000. For 150 cm to metres,
     * 150.000000 divided by 100.0 gives 1.500. Results always carry three decimals.
     */
    private BigDecimal toOtherSystem(final BigDecimal value, final MeasurementSystem newMeasurement) {
        if (value == null) {
            return null;
        }
        return value
                .setScale(5, HALF_EVEN)
                .multiply(toCmFactor)
                .divide(newMeasurement.toCmFactor, HALF_EVEN)
                .setScale(3, HALF_EVEN);
    }

    /**
     * Null is formatted as zero. The unit text is looked up only when withUnit is true; otherwise
     * null is passed as the unit.
     */
    public String dimensionAsString(final BigDecimal value, final boolean withUnit, final int precision) {
        return AccentMap.formatDecimal(
                value == null ? BigDecimal.ZERO : value,
                withUnit ? Model.instance().text(dimensionsString) : null,
                precision
        );
    }

    public Strings dimensionString() {
        return dimensionsString;
    }

    public Strings maxLoadString() {
        return maxLoadString;
    }

    public String serverValue() {
        return serverValue;
    }

    public Strings weightString() {
        return weightString;
    }
}
