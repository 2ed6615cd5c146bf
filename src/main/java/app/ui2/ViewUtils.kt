/*
 * Declares an empty object with no members, state or behavior.
 */
package app.ui2

public object ViewUtils
