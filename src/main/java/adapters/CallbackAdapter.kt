/*
 * Wraps a Kotlin lambda as an ActionRunnable; run invokes the lambda once per call, and kind is
 * not read here.
 */
package adapters

import app.command.ActionRunnable

/** Hands a 3D command's completion to a Kotlin callback; the kind tells the callbacks apart. */
class CallbackAdapter(private val callback: () -> Unit, val kind: Int) : ActionRunnable {
    override fun run() {
        callback()
    }
}
