/*
 * An abstract navigation presenter whose createNavigationState returns the subclass's
 * initialNavigationState. That property is read on every call, so whether each state is new
 * depends on how the subclass defines it.
 */
package app.settings

import app.presentation.state.CatalogArgs
import app.presentation.state.SearchStateBase

/**
 * A navigation presenter whose state is built from [initialNavigationState] (the project list
 * presenter's base).
 */
abstract class FragmentCatalogChooser(args: CatalogArgs) : NavigationController(args) {

    /** A fresh navigation state for this presenter's screens. */
    abstract val initialNavigationState: SearchStateBase

    override fun createNavigationState(): SearchStateBase = initialNavigationState
}
