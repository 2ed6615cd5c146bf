/*
 * initialize gives the container and the opening mode before anything is sent. send takes the
 * recap items and the cart mode, and both callbacks default to null so Kotlin callers may leave
 * them out.
 */
package app.presentation.state

import app.core.options.CartMode
import app.fragments.bindings.NavigationMode
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

/**
 * The activity's presenter that sends configurations (quote, mail, print), shown in the container
 * given by [initialize].
 */
interface SenderController {

    fun initialize(layoutId: Int, openingMode: NavigationMode)

    fun send(
        items: MutableList<ProjectRecapView>,
        senderVersion: CartMode,
        primaryCallback: (() -> Unit)? = null,
        secondaryCallback: (() -> Unit)? = null
    )
}
