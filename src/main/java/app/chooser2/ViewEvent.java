/*
 * Names the kinds of events a view handles, as plain enum constants. getEntries returns every
 * constant in declaration order, from a list built once when the enum is initialised.
 */
package app.chooser2;

import kotlin.enums.EnumEntries;

public enum ViewEvent {
    ACCESSORY_SELECTION,
    CLICK,
    EDITOR_MASK,
    EDITOR_STATE,
    EXCEPTIONS,
    LINE_EDITOR_RESULTS,
    LOADING_FINISHED_FOR_3D,
    LOADING_DELAY,
    MODELS,
    POIC,
    POIC_STATUS,
    POII,
    POII_STATUS,
    USER_CAPTURE,
    SCREENSHOT_RESULT,
    SCREENSHOT_STATE,
    SELECTION,
    TRANSFORMATIONS,
    UI_THREAD,
    VERTICALITY,
    VIEW_FINDER,
    WHITE_PAGE_CLICK,
    WHITE_PAGE_PATH;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
