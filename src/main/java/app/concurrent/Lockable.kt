/*
 * A two-call locking contract; each lock is meant to be followed by unlock.
 */
package app.concurrent

/**
 * Something that can be locked and unlocked.
 */
interface Lockable {
    fun lock()

    fun unlock()
}
