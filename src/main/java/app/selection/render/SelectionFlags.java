/*
 * Holds two static, mutable flags shared by all code in the process, both starting as TRUE. A pass
 * changes a flag by writing its value field, and readers see whatever was written last, so the
 * order of setting and resetting matters.
 */
package app.selection.render;

/**
 * What the scene renderer sets around its selection pass: whether the outline and the highlight
 * are drawn (both off while the selection shader draws, the highlight back on afterwards).
 */
public final class SelectionFlags {
    public static final Flag outline = new Flag(Boolean.TRUE);
    public static final Flag highlight = new Flag(Boolean.TRUE);

    /** One flag that a pass sets. */
    public static final class Flag {
        public Boolean value;

        public Flag(final Boolean value) {
            this.value = value;
        }
    }
}
