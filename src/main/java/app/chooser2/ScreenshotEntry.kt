package app.chooser2

import app.configurator.CaptureKind
import app.events2.AnalyticsEvent

/**
 * The screenshot being taken: its kind, and the input that asked for it.
 */
class ScreenshotEntry @JvmOverloads constructor(
    @JvmField val kind: CaptureKind = CaptureKind.SCREENSHOT,
    @JvmField val target: AnalyticsEvent? = null,
)
