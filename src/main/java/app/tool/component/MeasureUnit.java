/*
 * Length units for scene dimensions, each storing its size in millimetres and the inverse factor
 * computed once in the constructor.
 */
package app.tool.component;

/**
 * Units the dimensions of the 3D scene are shown in, with their size in millimetres and their
 * symbol (as the model's texts give it).
 */
public enum MeasureUnit {
    METRIC_CM(10f, "cm"),
    METRIC_M(1000f, "m"),
    IMPERIAL_INCHES(25.4f, "in"),
    IMPERIAL_FEET(304.8f, "ft");

    /**
     * Millimetres in one unit, for example 1000 for METRIC_M.
     */
    public final float conversionToMm;
    /** The factor from millimetres to this unit. */
    public final float conversionFromMm;
    public final String symbol;

    MeasureUnit(final float conversionToMm, final String symbol) {
        this.conversionToMm = conversionToMm;
        // Computed once so conversions can multiply instead of divide: for IMPERIAL_INCHES, 1/25.4
        // is about 0.03937, so 254 mm shows as 10 in.
        this.conversionFromMm = 1f / conversionToMm;
        this.symbol = symbol;
    }
}
