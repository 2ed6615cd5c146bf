package app.ui

import app.diagnostics.ErrorReport
import app.ui2.ToolbarManager
import com.talrerel.osmose.android.activities.fragments.BaseFragment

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
}
