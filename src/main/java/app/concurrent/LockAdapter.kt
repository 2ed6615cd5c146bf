package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** Default [Lockable] implementation, allowing to provide the [Lock] instance. */
open class LockAdapter(val lock: Lock = ReentrantLock()) : Lockable {

    override fun lock() {
        lock.lock()
    }

    /**
     * Final so subclasses can override how the lock is taken but never how it is released.
     */
    final override fun unlock() {
        lock.unlock()
    }
}
