package app.launch

import android.content.Context
import app.merged.k_2

/**
 * A string resource of this context, under the short name of the helper it hands on to (k_2.V).
 */
fun Context.V(resId: Int): String = k_2.V(this, resId)
