/*
 * Computes a value on first access and caches it in a volatile field, with a sentinel from Checks
 * marking the not-yet-computed state, so reads after that skip the lock.
 */
package app.lazy2

import java.io.Serializable
import checks.Checks as TypeCheckerContext

@Suppress("UNCHECKED_CAST")
internal class LazyValue<out T> internal constructor(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer

    @Volatile private var cachedValue: Any? = TypeCheckerContext.uninitialized

    private val lock: Any = lock ?: this

    // Double-checked locking: the initializer runs at most once and is released afterwards.
    override val value: T
        get() {
            if (cachedValue !== TypeCheckerContext.uninitialized) {
                return cachedValue as T
            }
            else {
                return synchronized(lock) {
                    // Checked again under the lock because another thread may have stored the
                    // value while this one waited.
                    if (cachedValue === TypeCheckerContext.uninitialized) {
                        cachedValue = initializer!!()
                        // Dropping the initializer lets whatever it captured be garbage-collected.
                        initializer = null
                    }

                    cachedValue as T
                }
            }
        }

    override fun isInitialized(): Boolean = cachedValue !== TypeCheckerContext.uninitialized

    /**
     * Reports the state without forcing the computation.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
