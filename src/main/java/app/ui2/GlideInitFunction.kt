/*
 * Function value that, when invoked, passes the held activity to DeviceUtils.openStorePage.
 */
package app.ui2

import com.talrerel.osmose.android.activities.BaseActivity

public class GlideInitFunction(
  private val activity: BaseActivity,
) : () -> Unit {
  public override fun invoke(): Unit {
    com.bumptech.glide.DeviceUtils.openStorePage(activity)
  }
}
