package app.visualization

/** State of the Visualization Tool's wizard / tutorial. */
enum class TutorialState(val isSimpleTextView: Boolean = false) {

    /** Nothing to show. */
    EMPTY,

    /** AR: Camera is trying to initialize. */
    AR_MARKER_INITIALIZING,

    /** AR: Searching for markers. */
    AR_MARKER_SEARCH,

    /** AR: there are no objects, user must add one. */
    AR_NEEDS_FURNITURE(true),

    /** AR: markerless mode initialization is on-going. */
    AR_MARKERLESS_INIT(true),

    /** AR: markerless mode is ready, user needs to press the screen. */
    AR_MARKERLESS_NEEDS_CLICK(true),

    /** Whitepage mode: camera step. */
    WHITEPAGE_CAMERA,

    /** Whitepage mode: edition step 1. */
    WHITEPAGE_EDITION_STEP1,

    /** Whitepage mode: edition step 2. */
    WHITEPAGE_EDITION_STEP2
}
