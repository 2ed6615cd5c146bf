package editing;

/** What the edit toolbar of a selected object does. */
public enum EditMode {
    FREE,
    REPLACE,
    ROTATE,
    DELETE,
    SHADE
}
