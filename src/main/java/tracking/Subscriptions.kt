/*
 * Holds one subscription object per key, in insertion order. The map changes only under a lock on
 * itself. Subscriptions are ended only after that lock is released, so dispose or cancel code
 * never runs while the lock is held.
 */
package tracking

import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.Future
import kotlinx.coroutines.Job

/**
 * Live subscriptions by key: a subscription started under a key ends the one it replaces, and
 * [clear] ends them all (a screen calls it when it stops).
 */
open class Subscriptions {
    private val entries = LinkedHashMap<Any, Any?>()

    /** Ends the subscription under [key], then keeps the one that [supplier] starts. */
    fun subscribe(key: Any, supplier: () -> Any?) {
        end(key)
        // supplier runs only after the old entry has ended, so the old and new subscriptions never
        // overlap here.
        put(key, supplier())
    }

    /**
     * start, load, watch and add are all subscribe under other names.
     */
    fun start(key: Any, supplier: () -> Any?) = subscribe(key, supplier)

    fun load(key: Any, supplier: () -> Any?) = subscribe(key, supplier)

    fun watch(key: Any, supplier: () -> Any?) = subscribe(key, supplier)

    fun add(key: Any, supplier: () -> Any?) = subscribe(key, supplier)

    /** Keeps [subscription] under [key], ending the one it replaces. */
    fun put(key: Any, subscription: Any?) {
        val previous = synchronized(entries) { entries.put(key, subscription) }
        // Putting the same object again keeps it alive instead of ending it.
        if (previous !== subscription) endSubscription(previous)
    }

    /** Ends the subscription under [key], if any. */
    fun end(key: Any) {
        endSubscription(synchronized(entries) { entries.remove(key) })
    }

    /** Ends every subscription. */
    fun clear() {
        val all = synchronized(entries) {
            val values = ArrayList(entries.values)
            entries.clear()
            values
        }
        all.forEach(::endSubscription)
    }

    /**
     * dispose and release are both clear under other names.
     */
    fun dispose() = clear()

    fun release() = clear()

    private fun endSubscription(subscription: Any?) {
        // A Future is cancelled with interruption. Null and any other type are simply dropped from
        // the map.
        when (subscription) {
            is Disposable -> subscription.dispose()
            is io.reactivex.disposables.Disposable -> subscription.dispose()
            is Job -> subscription.cancel()
            is Future<*> -> subscription.cancel(true)
        }
    }
}
