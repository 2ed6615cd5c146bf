package app.configurator4

/**
 * Represents the contextual state of the experience (e.g., idle, AR tracking, etc.).
 */
enum class ExperienceState(val isContentDisplayed: Boolean = true) {
  /**
   * Entries without an argument keep isContentDisplayed true; only the AR tracking-click,
   * needs-furniture, initializing and searching states hide content.
   */
  IDLE,
  AR_TRACKING_NEEDS_CLICK(false),
  AR_TRACKING_WITH_FURNITURE,
  AR_NEEDS_FURNIURE(false),
  AR_INITIALIZING(false),
  AR_SEARCHING(false),
  WHITE_PAGE_EDITION_STEP1,
  WHITE_PAGE_EDITION_STEP2,
  WHITE_PAGE_CAMERA
}
