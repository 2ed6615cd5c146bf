/*
 * A false answer means this screen left the code unhandled.
 */
package events

/**
 * A screen that can open another screen of the app from its code (help links, deep links); tells
 * whether it handled the code.
 */
interface ScreenListener {
    fun openScreen(code: String): Boolean
}
