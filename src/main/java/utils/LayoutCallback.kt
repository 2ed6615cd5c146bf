/*
 * A callable that runs the block only while the holder is bound, so a call that arrives after
 * unbind does nothing.
 */
package utils

import viewcontent.ViewContentHolder

/**
 * Runs the block once the views are laid out, if the fragment still has its views then.
 */
class LayoutCallback(private val holder: ViewContentHolder<*>, private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (holder.isBound) block()
    }
}
