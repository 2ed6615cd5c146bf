package app.android.base;

/**
 * This enum represents the various form field types.
 */
public enum FieldType2 {
    /**
     * Form field types in declaration order.
     */
    AUTOCOMPLETE_TEXT, NUMBER, TEXT
}
