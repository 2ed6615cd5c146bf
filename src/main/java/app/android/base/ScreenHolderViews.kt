/*
 * An extension for Kotlin callers; screen is read only when attached is true.
 */
package app.android.base

/**
 * Runs block on the attached screen, as its receiver; nothing when no screen is attached.
 */
fun <T : ConfiguratorScreen> ScreenHolder<T>.withView(block: T.() -> Unit) {
    if (attached) screen.block()
}
