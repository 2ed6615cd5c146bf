package app.fragments.bindings

/**
 * The screenshotator's views go by this name too: the holder that looks them up in its root.
 */
typealias ScreenshotatorView = ScreenshotatorLazyHolder
