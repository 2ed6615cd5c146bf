/*
 * Names the dialogs and screens the chooser can show, from capture and loading through saving,
 * rating and feedback. ChooserSectionType.onInstanceDeleted passes one of these to the dialog
 * controller's dismiss.
 */
package app.configurator4;

import kotlin.enums.EnumEntries;

public enum LoadingScreenState {
    CAPTURE,
    LOADING,
    LOADING_WITH_AR_HELP,
    MAXIMUM_CONFIG_REACHED,
    PRICE_DETAILS,
    PROCESSING,
    PROCESSING_CANCELABLE,
    PROJECT_NEEDS_CREATION,
    PROJECT_NEEDS_SAVING,
    PROJECT_SAVED,
    RATING,
    SAVING,
    SCREENSHOT,
    STORE_FEEDBACK,
    WHITE_PAGE_PHOTO;

    /**
     * Built from values() once, at class load, so the entries follow declaration order.
     */
    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
