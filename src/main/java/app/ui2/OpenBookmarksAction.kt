/*
 * Starts BookmarksActivity with FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance already in the task
 * is brought forward instead of a second one being stacked.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.BookmarksActivity

/** Action opening bookmarks */
internal class OpenBookmarksAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        val context = activity as Context
        val intent = Intent(context, BookmarksActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }
}
