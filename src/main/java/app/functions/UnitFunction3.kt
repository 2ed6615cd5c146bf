/*
 * A three-argument function that ignores its arguments and returns Unit.
 */
package app.functions

object UnitFunction3 : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?, p2: Any?, p3: Any?
    ) {

    }
}
