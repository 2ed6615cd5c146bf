package app.chooser2

import app.configurator.CaptureKind
import app.events2.AnalyticsEvent

/**
 * The screenshot being taken: its kind, and the input that asked for it.
 */
class ScreenshotEntry(
    @JvmField val kind: CaptureKind,
    @JvmField val target: AnalyticsEvent?,
)
