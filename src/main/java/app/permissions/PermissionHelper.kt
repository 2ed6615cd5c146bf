/*
 * Parks one action per request code in a concurrent map while the camera permission is asked for,
 * and runs it when the activity passes the result to handleResult. Each ensurePermissions call
 * that returns false needs a later handleResult with the same code, or the action stays parked
 * until the next request replaces it. Because the map holds soft references, a parked action may
 * be collected before the result arrives; handleResult then removes the entry and runs nothing.
 */
package app.permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Runtime permissions: an action that needs a permission not granted yet is parked under the
 * request code while the permission is asked for, and runs once the activity receives the grant.
 */
object PermissionHelper {
    /** Request code of the camera permission asked before launching the configurator. */
    private const val CONFIGURATOR_REQUEST_CODE = 1564

    /** Parked actions by request code; only a soft reference is kept to each action. */
    @JvmField
    val CALLBACKS: ConcurrentHashMap<Int, SoftReference<() -> Unit>> = ConcurrentHashMap()

    @JvmStatic
    fun hasCameraPermission(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * Returns true when the camera permission the configurator uses (AR, photo background) is
     * granted; otherwise parks the action, asks for the permission and returns false.
     */
    @JvmStatic
    fun ensurePermissions(activity: Activity, action: () -> Unit): Boolean {
        // Clears any action left by an earlier request first, so a permission that is already
        // granted leaves no stale action behind.
        CALLBACKS.remove(CONFIGURATOR_REQUEST_CODE)
        if (hasCameraPermission(activity)) return true
        CALLBACKS[CONFIGURATOR_REQUEST_CODE] = SoftReference(action)
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CONFIGURATOR_REQUEST_CODE)
        return false
    }

    /**
     * Handles a permission result: returns false when no action is parked under the request code.
     * Otherwise the parked action runs if every permission was granted, or onDenied runs.
     */
    @JvmStatic
    fun handleResult(activity: Activity, requestCode: Int, grantResults: IntArray, onDenied: (() -> Unit)?): Boolean {
        // remove makes each parked action run at most once, even if the same result is delivered
        // twice.
        val parked = CALLBACKS.remove(requestCode) ?: return false
        // An empty result array counts as denied, so onDenied runs then.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted) {
            parked.get()?.invoke()
        } else {
            onDenied?.invoke()
        }
        return true
    }
}
