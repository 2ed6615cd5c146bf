package app.services;

/** Screen density buckets, by the scale factor's upper bound. */
public enum Density {
    DENSITY_0_75,
    DENSITY_1,
    DENSITY_1_5,
    DENSITY_2,
    DENSITY_3,
    DENSITY_4,
    DENSITY_ERROR
}
