/*
 * CartMode implements it, each mode picking exactly one of the two.
 */
package app.core.options

/** Where a project goes once it is added or sent: to the cart, to the saved projects. */
interface SaveOptions {
    val addToCart: Boolean
    val addToProjects: Boolean
}
