/*
 * The constructor is private and there are no members, so nothing outside can instantiate it.
 */
package app.text2

class NoContent private constructor()
