package androidx.media3.datasource

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import java.io.Serializable
import java.util.concurrent.Callable
import app.merged.TextHelpers.prepareConfiguration

/**
 * A [Callable] running the task selected by [kind] on [value].
 *
 * @param value The input of the task.
 * @param kind 0 decodes [value] as bitmap bytes, any other value prepares [value] as a [Configuration].
 */
class ResultCallable(
    @JvmField val value: Serializable,
    @JvmField val kind: Int,
) : Callable<Any> {
    /**
     * Executes this [Callable].
     *
     * @return The result.
     */
    override fun call(): Any =
        when (kind) {
            // Only kind 0 expects a ByteArray; any other kind casts to Configuration, so a
            // mismatched value fails here with ClassCastException.
            0 -> (value as ByteArray).let { BitmapUtil.decode(it, it.size, null) }
            else -> {
                val configuration = value as Configuration
                // The configuration's predefined project is loaded in place and the same instance
                // is returned, so callers receive the mutated object.
                prepareConfiguration(configuration)
                configuration
            }
        }
}
