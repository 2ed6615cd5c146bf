/*
 * Both readers resolve resource ids through the context's Resources on each call; nothing is
 * cached.
 */
package helpers

import android.content.Context
import android.util.TypedValue

/**
 * Values read from the app's resources: a fraction, or the entry of a table whose key resource
 * holds the same integer as a setting resource.
 */
object ResourceValues {
    @JvmStatic
    fun fraction(context: Context, id: Int): Float {
        // The app's fraction resources hold plain floats, read as the other fraction readers do.
        val typedValue = TypedValue()
        // Passing true resolves references, so an id that points at another resource yields the
        // final value.
        context.resources.getValue(id, typedValue, true)
        return typedValue.float
    }

    /**
     * The value whose key resource (an integer) equals the integer of [id], or [default] when no
     * key matches.
     */
    @JvmStatic
    fun enumValue(context: Context, id: Int, values: Map<Int, Any>, default: Any): Any {
        val resources = context.resources
        val setting = resources.getInteger(id)
        // Each key is itself an integer resource id, and the first match in the map's iteration
        // order wins; for example, a setting of 2 returns the value whose key resource holds 2.
        for ((key, value) in values) {
            if (resources.getInteger(key) == setting) {
                return value
            }
        }
        return default
    }
}
