/*
 * Each constant fixes its checkable flag at declaration, and isCheckable reads it back: REPLACE,
 * ROTATE and SHADE are checkable, while FREE and DELETE are not.
 */
package editing;

/**
 * What the edit toolbar of a selected object does. A checkable mode stays active after its action
 * runs; the others (a deletion) run once.
 */
public enum EditMode {
    FREE(false),
    REPLACE(true),
    ROTATE(true),
    DELETE(false),
    SHADE(true);

    private final boolean checkable;

    EditMode(final boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }
}
