/*
 * Delegates straight to PermissionHelper; it only checks the current grant and never asks for the
 * permission.
 */
package app.permissions

import android.app.Activity

/** The camera permission check under the name the camera fragment reads. */
object CameraPermissions {
    @JvmStatic
    fun hasPermission(activity: Activity): Boolean = PermissionHelper.hasCameraPermission(activity)
}
