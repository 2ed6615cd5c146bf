/*
 * Contract between BaseActivity and its fragments, with default bodies that assume the implementer
 * is an Activity, or a BaseActivity for getController. Fragments register and unregister
 * themselves, ask the host for listener priorities, and send it titles, errors and navigation
 * help. The default furniture handlers either open a catalog datasheet or launch the configurator
 * through the app implementation taken from ServiceLocator.
 */
package app.ui

import android.app.Activity
import app.core.ServiceLocator
import app.diagnostics.ErrorReport
import app.files.ControllerBase
import app.presentation.state.ActivityPresenter
import app.presentation.state.CatalogArgs
import app.ui2.ToolbarManager
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.Furniture
import app.merged.TextHelpers

/**
 * The activity that hosts the app's fragments (BaseActivity): fragments register with it, take
 * their listener priority from it, drive its action bar and title, and report errors to it.
 */
interface FragmentHost {
    val actionBarHelper: ToolbarManager?

    fun nextListenerPriority(): Int

    fun registerFragment(fragment: BaseFragment<*>)

    fun unregisterFragment(fragment: BaseFragment<*>)

    fun showNavigationHelp(fragment: BaseFragment<*>)

    fun setTitle(title: CharSequence?)

    fun showError(error: ErrorReport)

    /** The host's presenter under the key (BaseActivity's components). */
    fun getController(key: CatalogArgs): ActivityPresenter? = (this as BaseActivity).getComponent(key)

    /** The host screens have no progress view of their own: a loading furniture shows nothing. */
    fun showProgress() {
    }

    /** Opens the furniture's datasheet in a catalog screen, as a furniture link does. */
    fun openFurniture(furniture: Furniture) {
        // The cast throws ClassCastException when an implementer is not an Activity.
        val activity = this as Activity
        // The datasheet item is built from the furniture and the localized back string.
        CatalogActivity.startActivity(activity, CatalogItem.createDatasheet(furniture, TextHelpers.stringOf(activity, R.string.back)))
    }

    /** Shows the configurator, where the furniture's configuration was loaded. */
    fun visualize(furniture: Furniture) = (ServiceLocator.getAppImplementation() as ControllerBase).launchConfigurator()
}
