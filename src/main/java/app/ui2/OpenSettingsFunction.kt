/*
 * Starts SettingsActivity with FLAG_ACTIVITY_REORDER_TO_FRONT, so a settings screen already in the
 * task is brought forward rather than opened again.
 */
package app.ui2

import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.SettingsActivity

public class OpenSettingsFunction(
  private val activity: BaseActivity,
) : () -> Unit {
  public override fun invoke(): Unit {
    activity.startActivity(Intent(activity, SettingsActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))

  }
}
