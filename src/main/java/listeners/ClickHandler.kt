/*
 * One listener class serves several click actions, picked by an integer code. onClick dispatches
 * on that code. A code other than 9 is accepted at construction and throws
 * IllegalArgumentException only when the view is clicked.
 */
package listeners

import android.view.View
import app.configurator4.LoadingScreenState
import app.core.ServiceLocator

/** Click listeners without an owner; [kind] picks the action. */
class ClickHandler(private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // The AR loading help's dismiss view hides the help.
            9 -> ServiceLocator.getPrimaryModel().dialogController.dismiss(LoadingScreenState.LOADING_WITH_AR_HELP)
            else -> throw IllegalArgumentException("Unsupported click kind $kind")
        }
    }
}
