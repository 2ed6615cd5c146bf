@file:JvmName("Dates")

package app.database2

import java.util.Date
import app.merged.TextHelpers

/**
 * The date as the local database stores its DATETIME columns.
 */
fun Date.formatDateTime(): String = TextHelpers.storedDateText(this)
