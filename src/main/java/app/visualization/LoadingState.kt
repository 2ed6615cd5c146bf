package app.visualization

import loading.LoadingViews

/**
 * Loading of the AR session: while it lasts, its views show the AR loading help.
 */
class LoadingState(@JvmField val views: LoadingViews) {
    @JvmField
    var isLoading: Boolean = false
}
