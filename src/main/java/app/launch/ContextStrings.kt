package app.launch

import android.content.Context
import app.merged.TextHelpers

/**
 * A string resource of this context, read through TextHelpers.stringOf.
 */
fun Context.stringOf(resId: Int): String = TextHelpers.stringOf(this, resId)
