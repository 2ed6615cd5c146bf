/*
 * A one-method contract; each implementer decides for itself which screen ids it recognizes.
 */
package controllers

/**
 * A screen that shows the help of one of its screens; true when it showed it.
 */
interface HelpProvider {
    fun showHelp(screenId: String): Boolean
}
