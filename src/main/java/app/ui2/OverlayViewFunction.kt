/*
 * Returns the activity's base overlay ViewGroup on each call; the non-null assertion throws if the
 * current layout lacks that id.
 */
package app.ui2

import android.view.ViewGroup
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R

public class OverlayViewFunction(
  private val activity: BaseActivity,
) : () -> ViewGroup {
  public override fun invoke(): ViewGroup = activity.findViewById<ViewGroup>(R.id.activity_base_overlay)!!
}
