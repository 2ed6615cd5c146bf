/*
 * Holds a chooser's content views, all reached from the root view. container is the root itself.
 * emptyView is looked up once at construction and stays null if the layout has none, in which case
 * the loading message is never set.
 */
package app.content

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R

/**
 * Views of a chooser's content: its list of items, the message shown while it loads or when it is
 * empty, and the scroll arrow added over the list.
 */
class ChooserView(root: View, loadingMessage: String) : ConfiguratorScreen(root) {
    /**
     * The view the scroll arrow is added to.
     */
    val container: View = root

    /**
     * Shows the loading message until the items are there, then the empty message if none.
     */
    val emptyView: TextView? = root.findViewById<TextView>(android.R.id.empty)?.apply { text = loadingMessage }

    /**
     * Added over the list when it can scroll further; null until then.
     */
    var scrollArrow: View? = null
    /**
     * Tracks whether scrollArrow is currently shown; starts false.
     */
    var arrowShown: Boolean = false

    /**
     * Looked up through findView on every call rather than kept in a field.
     */
    fun recyclerView(): RecyclerView = findView(R.id.recycler)
}
