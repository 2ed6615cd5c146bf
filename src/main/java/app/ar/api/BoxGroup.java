package app.ar.api;

/** How a detected AR plane lies. */
public enum BoxGroup {
    HORIZONTAL,
    VERTICAL
}
