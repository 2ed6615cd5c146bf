/*
 * Supplies a new Analytics instance on every call, as a zero-argument function.
 */
package analytics2

object ControllerFactory : () -> Analytics {

    override operator fun invoke(): Analytics {
        return Analytics()
    }
}
