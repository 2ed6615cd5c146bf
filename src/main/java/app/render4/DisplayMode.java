package app.render4;

/**
 * What a dimension shows: the dimension lines, or the overall size; its button cycles through them.
 */
public enum DisplayMode {
    DIMENSION,
    OVERALL;

    /** The mode after this one, back to the first after the last. */
    public final DisplayMode next() {
        final DisplayMode[] modes = values();
        return modes[(ordinal() + 1) % modes.length];
    }
}
