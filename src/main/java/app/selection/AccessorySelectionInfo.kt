/*
 * Serializable pair of configuration and accessory instance ids, with a mutable handledByUI flag
 * that starts false.
 */
package app.selection

import java.io.Serializable

data class AccessorySelectionInfo(
    @JvmField val configurationInstanceId: Long,
    @JvmField val accessoryInstanceId: Long,
    var handledByUI: Boolean = false,
) : Serializable
