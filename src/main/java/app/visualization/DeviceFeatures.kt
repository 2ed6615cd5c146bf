/*
 * Reports whether the device declares OpenGL ES 3 or newer, read from the package manager's list
 * of system features.
 */
package app.visualization

import android.content.Context

object DeviceFeatures {

    fun supportsGlEs3(
        context: Context
    ): Boolean {
        val manager = context.packageManager
        @Suppress("DEPRECATION")
        val features = manager.systemAvailableFeatures
        if (features.isNotEmpty()) {
            for (featureInfo in features) {
                // the entry without a name carries the OpenGL ES version
                if (featureInfo.name == null) {
                    val spec = featureInfo.reqGlEsVersion
                    // The major version sits in the upper 16 bits, and 0 means unspecified, which
                    // is treated as 1: 0x00030002 gives 3 and true, while 0x00020000 gives 2 and
                    // false.
                    val version = if (spec == 0) (1) else (
                            (spec and -0x10000).shr(16)
                            )
                    return (3 <= version)
                }
            }
        }
        // An empty feature list, or one with no unnamed entry, gives false.
        return (false)
    }
}
