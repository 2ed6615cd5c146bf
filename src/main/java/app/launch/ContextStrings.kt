package app.launch

import android.content.Context
import app.merged.k_2

/**
 * A string resource of this context, read through k_2.stringOf.
 */
fun Context.V(resId: Int): String = k_2.stringOf(this, resId)
