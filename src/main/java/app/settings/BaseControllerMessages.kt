/*
 * Adapts the optional Kotlin lambda to the app's Action type and forwards everything to
 * UiMessages; a null action stays null rather than becoming an empty Action.
 */
package app.settings

import app.callback.Action
import app.ui.UiMessages

/**
 * Shows [message] in the presenter's activity, with a button labelled [actionText] that runs
 * [action] when both are given.
 */
fun BaseController.displayMessage(message: String, actionText: String? = null, action: (() -> Unit)? = null) {
    UiMessages.displayMessage(activity, message, 0, actionText, action?.let { Action { it() } })
}
