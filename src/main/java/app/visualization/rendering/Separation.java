package app.visualization.rendering;

/** Makes a dimension of a given kind (see DimensionType). */
public interface Separation {
}
