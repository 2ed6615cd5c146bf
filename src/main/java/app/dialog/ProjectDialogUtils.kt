/*
 * Declares an object in this package that holds no members.
 */
package app.dialog

object ProjectDialogUtils
