/*
 * Supplies a new SearchAction on every call, as a zero-argument function.
 */
package analytics2

object SearchActionFactory : () -> SearchAction {

    override operator fun invoke(): SearchAction {
        return SearchAction()
    }
}
