package app.cart.quote

import android.content.Context
import app.helpers.AppUtils

/** The value mapped to the integer resource [resId], or [defaultValue] when none is mapped to it. */
internal fun <T> Context.mapResourceValue(resId: Int, map: Map<Int, T>, defaultValue: T): T =
    AppUtils.mapResourceValue(this, resId, map, defaultValue)
