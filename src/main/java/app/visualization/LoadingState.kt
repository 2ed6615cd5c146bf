/*
 * Flags and views of the AR loading overlay, with alias names for the views.
 */
package app.visualization

import loading.LoadingViews

/**
 * Loading of the AR session: while it lasts, its views show the AR loading help.
 */
class LoadingState(@JvmField val views: LoadingViews) {
    /**
     * Starts false; this class only stores the flag.
     */
    @JvmField
    var isLoading: Boolean = false

    /** Whether the screen shows its waiting states on this overlay at all. */
    @JvmField
    var enabled: Boolean = true

    /** The views, under the names the configurator presenter's callers read. */
    val holder: LoadingViews
        get() = views

    /**
     * Another alias of views; all three names give the same object.
     */
    val binding: LoadingViews
        get() = views

    /**
     * Follow-up when the help is to be closed while its "do not show again" box is unchecked: the
     * help stays shown, with the box in focus for the user.
     */
    fun postCheck() {
        views.showContent()
        // The safe call skips the focus request when the views have no close box.
        views.closeCheckBox?.requestFocus()
    }
}
