package app.ui2

import android.app.Activity
import android.content.Intent
import com.talrerel.osmose.android.activities.LinkActivity

/**
 * Starts the intent in a new, cleared task when the origin is a [LinkActivity]
 * and [LinkActivity.isLinkTaskActive] holds.
 */
public object LinkActivityFlags {
  public fun addLinkFlags(origin: Activity, intent: Intent): Unit {
    // Clearing the task means back navigation does not return to the link activity.
    if(origin is LinkActivity && LinkActivity.isLinkTaskActive()) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
          Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

  }
}
