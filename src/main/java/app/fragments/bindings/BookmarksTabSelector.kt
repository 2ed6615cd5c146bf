/*
 * Boolean callback that ignores its value and asks the host BaseActivity to refresh only the
 * BOOKMARKS toolbox section.
 */
package app.fragments.bindings

import app.core.ToolboxSection
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment

internal class BookmarksTabSelector(
    private val fragment: BookmarksFragment,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        (fragment.host!! as BaseActivity).refresh(
            *arrayOf(ToolboxSection.BOOKMARKS),
        )
    }
}
