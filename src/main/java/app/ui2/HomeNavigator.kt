package app.ui2

import android.app.Activity
import android.content.Intent
import com.talrerel.osmose.android.activities.HomeActivityLandscape
import com.talrerel.osmose.android.activities.HomeActivityPortrait
import com.talrerel.osmose.android.duvivier.R

/**
 * Builds the home intent: the landscape home on tablets, the portrait home otherwise.
 */
public object HomeNavigator {
  /**
   * The is_tablet resource decides the home screen: landscape on tablets, portrait otherwise.
   */
  public fun buildHomeIntent(parent: Activity): Intent {
    val homeActivityClass = if (parent.resources.getBoolean(R.bool.is_tablet)) {
      HomeActivityLandscape::class.java
    } else {
      HomeActivityPortrait::class.java
    }

    return Intent(parent, homeActivityClass)

  }
}
