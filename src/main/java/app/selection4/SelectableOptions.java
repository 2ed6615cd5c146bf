package app.selection4;

/** Options a selectable composite is built with; it takes none of them. */
public final class SelectableOptions {
}
