package app.tool.component;

/**
 * Units the dimensions of the 3D scene are shown in, with their size in millimetres.
 */
public enum MeasureUnit {
    METRIC_CM(10f),
    METRIC_M(1000f),
    IMPERIAL_INCHES(25.4f),
    IMPERIAL_FEET(304.8f);

    public final float conversionToMm;

    MeasureUnit(final float conversionToMm) {
        this.conversionToMm = conversionToMm;
    }
}
