package app.selection;

/**
 * This enum represents the possible action items that can benefit from
 * different selection states.
 */
public enum SelectionState {
    /**
     * Item status prevents or hides selection of an item.
     */
    DISABLED,

    /**
     * The item status allows selection of the related item.
     */
    ENABLED,
    /**
     * This flag indicates that the related item should be hidden by client (e.g. the button should be made invisible).
     */
    HIDDEN
}
