/*
 * Function value that reads the is_landscape boolean resource on each call, so it follows the
 * activity's current resources.
 */
package app.ui2

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R

public class IsLandscapeFunction(
  private val activity: BaseActivity,
) : () -> Boolean {
  public override fun invoke(): Boolean = activity.resources.getBoolean(R.bool.is_landscape)
}
