/*
 * A singleton callback whose invoke does nothing, passed as the first argument to awaitValue.
 */
package app.fragments.bindings

object NoOpAction : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
