/*
 * Forwards its three arguments unchanged to ErrorNotificationFactory.toErrorNotification and
 * returns that result; @JvmStatic lets Java call it as a plain static method.
 */
package app.errors

import app.configurator.ErrorNotificationFactory

/**
 * The policy for an error caught in background work, under the name the cache download calls:
 * ErrorNotificationFactory's.
 */
object ErrorHandler {
    @JvmStatic
    fun handle(error: Throwable, displayed: Boolean, code: Int) =
        ErrorNotificationFactory.toErrorNotification(error, displayed, code)
}
