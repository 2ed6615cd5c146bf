/*
 * Screen density buckets, each carrying a scale factor. DENSITY_ERROR also uses 1.0, so its value
 * alone cannot tell it apart from DENSITY_1.
 */
package app.services;

/** Screen density buckets, by the scale factor's upper bound. */
public enum Density {
    DENSITY_0_75(0.75F),
    DENSITY_1(1.0F),
    DENSITY_1_5(1.5F),
    DENSITY_2(2.0F),
    DENSITY_3(3.0F),
    DENSITY_4(4.0F),
    DENSITY_ERROR(1.0F);

    /** The bucket's scale factor. */
    public final float value;

    Density(final float value) {
        this.value = value;
    }
}
