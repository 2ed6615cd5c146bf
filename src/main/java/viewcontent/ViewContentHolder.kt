/*
 * Holds at most one screen at a time. bind first calls unbind, which destroys the current screen,
 * and then creates and starts a new one from the view. Every accessor checks content first, so
 * nothing reaches a destroyed screen. Callers pass lambdas, and those lambdas run only while a
 * screen is present.
 */
package viewcontent

import android.os.Bundle
import android.view.View
import app.android.base.ConfiguratorScreen

/**
 * Holds a fragment's views while its view exists: bound when the view is made, unbound when it is
 * destroyed; reads and updates of the views do nothing (or give the default) while unbound.
 */
class ViewContentHolder<T : ConfiguratorScreen> {
    var content: T? = null
        private set

    /** The views, under the name the screen helpers use. */
    val holder: T? get() = content

    val isBound: Boolean get() = content != null

    fun bind(view: View?, savedInstanceState: Bundle?, factory: (View) -> T) {
        // Destroys the previous screen before it is replaced, so onDestroy is never skipped. A
        // null view leaves the holder unbound.
        unbind()
        if (view != null) {
            content = factory(view).also { it.onCreate(savedInstanceState) }
        }
    }

    fun unbind() {
        content?.onDestroy()
        content = null
    }

    fun <R> read(defaultValue: () -> R, block: ((T) -> R)?): R {
        val views = content
        // defaultValue is called only when unbound or when block is null, so it can be costly or
        // have side effects.
        return if (views != null && block != null) block(views) else defaultValue()
    }

    fun update(block: ((T) -> Unit)?) {
        val views = content ?: return
        block?.invoke(views)
    }

    /** The same as update, under the name the click listeners call. */
    fun dispatch(block: (T) -> Unit) = update(block)

    /** The same as update, in the infix form the screens write. */
    infix fun withScreen(block: (T) -> Unit) = update(block)

    /** Applies a binder to the views, when bound. */
    fun bind(binder: (T) -> Unit) = update(binder)

    fun withView(block: T.() -> Unit) {
        // This is update's receiver form: the block runs with the screen as this, and only when
        // bound.
        content?.block()
    }
}
