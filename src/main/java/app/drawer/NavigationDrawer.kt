/*
 * Adapter for navigation drawer entries that turns a tap on an entry into navigation instead of a
 * stored selection. Entries are NavigationItemFactory items; addOrFind keeps one entry per menu
 * item, and selectIndex and reset set the selected position directly. canSelect acts once for each
 * DrawerManager registered in launchers. For a checked menu item it swaps that launcher's content
 * in place or opens the project-code dialog. For an unchecked one it queues a pending action on
 * the launcher's activity, or re-runs setup when that activity's controller already has the same
 * type, and then runs the pending action. showDeclineCount is read from a boolean resource and
 * reaches item binding through isDeclineCountShown.
 */
package app.drawer

import androidx.appcompat.app.AppCompatActivity
import adapteritems.ListItem
import app.diagnostics.DebugLogs
import app.dialog.InputTextDialog
import app.launch.AnimationMode
import app.launch.ConfigurationLoader
import app.launch.Direction
import app.menu.NavigationItem
import app.recycler.SelectableAdapter
import app.transition.TransitionOptions
import app.ui2.CatalogItemFragmentFactory as CatalogFragmentFactory
import app.ui2.DrawerManager
import app.ui2.FragmentFactory
import app.ui2.GlideInitFunction
import app.ui2.OpenBookmarksAction
import app.ui2.OpenCartAction
import app.ui2.OpenCatalogAction
import app.ui2.OpenCatalogFunction
import app.ui2.OpenFeedbackAction
import app.ui2.OpenProjectsAction
import app.ui2.OpenSettingsAction
import app.ui2.OpenSettingsFunction
import app.ui2.OpenWebsiteAction
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory
import app.merged.TextHelpers

class NavigationDrawer(context: AppCompatActivity) : SelectableAdapter(context) {
    /**
     * Each registered launcher receives the same navigation on every tap; while the set is empty
     * canSelect does nothing but return false.
     */
    val launchers = HashSet<DrawerManager>()
    /**
     * Read once at construction, so later resource changes do not affect an existing drawer.
     */
    val showDeclineCount = context.resources.getBoolean(R.bool.store_feedback_decline_count_in_drawer_website)

    companion object {
        // JvmStatic exposes the accessor as a static method to Java callers; it only returns the
        // drawer's flag.
        @JvmStatic
        fun isDeclineCountShown(drawer: NavigationDrawer): Boolean {
            return drawer.showDeclineCount
        }
    }

    /** The entry's position: the one showing the same menu item, else the entry added at the end. */
    fun addOrFind(entry: NavigationItemFactory): Int {
        @Suppress("UNCHECKED_CAST")
        val list = items as MutableList<Any?>
        // Matching is by equality of the wrapped menu item, and items that are not
        // NavigationItemFactory never match; for example, with items [A, B] where B.content equals
        // entry.content the result is 1 and nothing is added, while with no match the entry is
        // appended and 2 is returned.
        val found = list.indexOfFirst { (it as? NavigationItemFactory)?.content == entry.content }
        if (found >= 0) return found
        list.add(entry)
        return list.size - 1
    }

    /**
     * True only when the position is currently in the adapter's selection.
     */
    fun hasIndex(index: Int): Boolean = isSelected(index)

    /** Selects the entry at the position, the only one selected. */
    fun selectIndex(index: Int) {
        // Clearing first keeps at most one position selected; unlike reset, no adapter
        // notification is sent here.
        clearSelections()
        selectedPositions.add(index)
    }

    /** No entry selected. */
    fun reset() {
        clearSelections()
        // The notification makes every row rebind without a selection highlight.
        notifyDataSetChanged()
    }

    override fun canSelect(item: ListItem, position: Int): Boolean {
        // Any other item type makes this cast throw.
        val navigationItemFactory = item as NavigationItemFactory
        for (launcher in launchers) {
            // The entry must wrap a menu item; an entry without content makes the !! throw.
            val navigationItem = navigationItemFactory.content!!
            val checked = navigationItem.checked
            val activity = launcher.activity
            val type = navigationItem.type
            // Checked items are handled inside the launcher's current screen, by content
            // replacement or a dialog, with no pending action.
            if (checked) {
                when (type) {
                    NavigationItem.BOOKMARKS ->
                        launcher.replaceContent(FragmentFactory(0), TransitionOptions(), AnimationMode.INSTANT, Direction.NORMAL)
                    NavigationItem.CATALOG -> {
                        // The home catalog item is built from the launcher's own activity.
                        val ofHome = CatalogItemFactory.createForHome(activity)
                        launcher.replaceContent(CatalogFragmentFactory(ofHome), TransitionOptions(), AnimationMode.INSTANT, Direction.NORMAL)
                    }

                    NavigationItem.OPEN_MINICONFIG_PROJECT -> {
                        val request = activity.configurationRequest
                        val configurationLoader = ConfigurationLoader(activity, request)
                        // The dialog uses the loader's activity for its strings and fragment
                        // manager and gets the loader through setRepository; it is shown with no
                        // tag.
                        val inputDialog = InputTextDialog.newInputDialog(
                            TextHelpers.stringOf(configurationLoader.activity, R.string.enter_code, *arrayOf<Any>()),
                            TextHelpers.stringOf(configurationLoader.activity, R.string.open),
                            TextHelpers.stringOf(configurationLoader.activity, R.string.project_code),
                            showKeyboard = true,
                        )
                        inputDialog.setRepository(configurationLoader)
                        inputDialog.show(configurationLoader.activity.supportFragmentManager, null)
                    }

                    NavigationItem.PROJECTS ->
                        launcher.replaceContent(FragmentFactory(1), TransitionOptions(), AnimationMode.INSTANT, Direction.NORMAL)
                    NavigationItem.SEARCH ->
                        launcher.replaceContent(FragmentFactory(2), TransitionOptions(), AnimationMode.INSTANT, Direction.NORMAL)
                    else -> {
                        // An unsupported checked type reports an error on the activity and
                        // navigates nowhere.
                        activity.showError(DebugLogs.silentError(IllegalArgumentException("Fragment launch not supported : ${type.name}")).error)
                    }
                }
            } else {
                val currentController = BaseActivity.getController(activity)
                // A new pending action is queued only when the activity has no controller or one
                // of another type; a controller of the same type just reruns onSetup.
                if (currentController == null || currentController.type != type) {
                    // Launch corresponding main activity.
                    when (type) {
                        NavigationItem.BOOKMARKS -> BaseActivity.setPendingAction(activity, OpenBookmarksAction(activity))
                        NavigationItem.CATALOG -> BaseActivity.setPendingAction(activity, OpenCatalogAction(activity))
                        NavigationItem.PROJECTS -> BaseActivity.setPendingAction(activity, OpenProjectsAction(activity))
                        NavigationItem.SEARCH -> BaseActivity.setPendingAction(activity, OpenCatalogFunction(activity))
                        NavigationItem.CART -> BaseActivity.setPendingAction(activity, OpenCartAction(activity))
                        NavigationItem.HOME -> BaseActivity.setPendingAction(activity, OpenSettingsAction(activity))
                        NavigationItem.SETTINGS -> BaseActivity.setPendingAction(activity, OpenSettingsFunction(activity))
                        NavigationItem.STORE_SHARE -> BaseActivity.setPendingAction(activity, GlideInitFunction(activity))
                        NavigationItem.WEB_LINK -> BaseActivity.setPendingAction(activity, OpenWebsiteAction(activity))
                        NavigationItem.YOUR_FEEDBACK -> BaseActivity.setPendingAction(activity, OpenFeedbackAction(activity))
                        else -> {
                            activity.showError(DebugLogs.silentError(IllegalArgumentException("Activity launch not supported : ${type.name}")).error)
                        }
                    }
                } else {
                    activity.onSetup()
                }
                // Runs on both paths, so after onSetup it runs whatever action was already pending
                // on the activity.
                BaseActivity.runPendingAction(activity)
            }
        }
        // Returning false keeps the tapped entry from being selected through the adapter; callers
        // that want a highlight use selectIndex.
        return false
    }
}
