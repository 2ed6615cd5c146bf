@file:JvmName("Dates")

package app.database2

import java.util.Date
import app.merged.k_2

/**
 * The date as the local database stores its DATETIME columns.
 */
fun Date.formatDateTime(): String = k_2.storedDateText(this)
