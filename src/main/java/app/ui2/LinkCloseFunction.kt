/*
 * Function value that closes a LinkActivity: with data it calls close on the controller from
 * LinkActivity.getController, otherwise it finishes the activity directly.
 */
package app.ui2

import com.talrerel.osmose.android.activities.LinkActivity

public class LinkCloseFunction(
  private val activity: LinkActivity,
) : (Boolean, Int) -> Unit {
  public override fun invoke(hasData: Boolean, requestCode: Int): Unit {
    if (hasData) {
      LinkActivity.getController(activity).close()
    } else {
      activity.finish()
    }
  }
}
