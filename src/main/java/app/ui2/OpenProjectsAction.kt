/*
 * Starts ProjectsActivity with FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance already in the task
 * is brought to the front rather than launched again.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.ProjectsActivity

/** Action opening projects */
internal class OpenProjectsAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        val context = activity as Context
        val intent = Intent(context, ProjectsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }
}
