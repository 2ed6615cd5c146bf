/*
 * Hosts the bookmarks fragment inside the shared base activity. It adds the bookmarks key to the
 * drawer keys and creates the fragment once, with normal opening arguments. On every start it
 * chooses the bookmarks menu entry as the controller before the base start runs.
 */
package com.talrerel.osmose.android.activities

import android.os.Bundle
import app.fragments.bindings.NavigationMode
import app.menu.MenuItem2
import app.menu.NavigationItem
import app.presentation.state.CatalogArgs
import app.fragments.bindings.FragmentAnimations
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment
import java.util.ArrayList

/**
 * The bookmarked items.
 */
class BookmarksActivity : BaseActivity() {

    /**
     * The base class's list gains the bookmarks key on each read of the property.
     */
    override val drawerKeys: ArrayList<CatalogArgs>
        get() = super.drawerKeys.apply {
            add(CatalogArgs.BOOKMARKS_IN_ACTIVITY)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start adds the fragment; after recreation the tagged fragment is already
        // restored.
        if (supportFragmentManager.findFragmentByTag(BOOKMARKS_FRAGMENT_TAG) == null) {
            val fragment = BookmarksFragment()
            fragment.arguments = Bundle().also {
                FragmentAnimations.putOpeningArgs(it, NavigationMode.NORMAL, CatalogArgs.BOOKMARKS_IN_ACTIVITY)
            }
            showFragment(fragment, BOOKMARKS_FRAGMENT_TAG)
        }
    }

    /**
     * onStart runs again each time the screen comes back into view, so the bookmarks entry is
     * chosen again before the base class starts.
     */
    public override fun onStart() {
        setController(MenuItem2.find(NavigationItem.BOOKMARKS))
        super.onStart()
    }

    companion object {
        private const val BOOKMARKS_FRAGMENT_TAG = "BookmarksFragmentTag"
    }
}
