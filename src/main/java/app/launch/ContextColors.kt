package app.launch

import android.content.Context
import androidx.annotation.ColorRes

/**
 * A colour resource of this context, as UiUtils.getColorCompat reads it.
 */
fun Context.getColorCompat(@ColorRes resId: Int): Int = UiUtils.getColorCompat(this, resId)
