/*
 * Creates a new TypeSet each time create is called.
 */
package app.functions

object Factories {

    fun create(): TypeSet = TypeSet()
}
