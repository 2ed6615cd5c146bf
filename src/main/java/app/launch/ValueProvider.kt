package app.launch

import holder.ValueHolder

/** Returns the current value of [holder]. */
class ValueProvider(
    @JvmField val holder: ValueHolder<*>,
) : () -> Any? {
    /**
     * Reads the holder's value at each call, not once at construction.
     */
    override fun invoke(): Any? =
        holder.value
}
