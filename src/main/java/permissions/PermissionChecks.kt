package permissions

import android.app.Activity
import app.permissions.PermissionHelper

/** The permission check of the app's opening. */
object PermissionChecks {
    /**
     * True when the configurator's permissions are granted; otherwise they are asked for and the
     * action (if any) runs once they are.
     */
    @JvmStatic
    fun hasPermissions(activity: Activity, action: (() -> Unit)?): Boolean =
        PermissionHelper.ensurePermissions(activity, action ?: {})
}
