/*
 * Base for parts that reach their presenter only through owner, which is checked on each call:
 * with no owner, the immediate operations return null and the posted ones are dropped.
 * controllerOp, execute and perform run on the calling thread; post and dispatch queue work on the
 * presenter's UI thread, and postLater queues from inside a queued runnable.
 */
package controller

import app.chooser2.VisualizationPresenter

/**
 * A part of the 3D presenter (dialogs, capture, chooser, toolbox, scripts...). It works on the
 * presenter that owns it, and on nothing once the presenter has let it go (owner back to null).
 *
 * @param kind tells the parts of a presenter apart.
 */
abstract class Serializer(@JvmField val kind: Int) {
    @JvmField
    var owner: VisualizationPresenter? = null

    /** Runs [op] on the owner at once and returns its result; null when no presenter owns this part. */
    fun <T> controllerOp(op: (VisualizationPresenter) -> T): T? {
        val presenter = owner ?: return null
        // A null result from op looks the same as having no owner.
        return op(presenter)
    }

    /** The same as [controllerOp], under the name the chooser screens use. */
    fun <T> execute(op: (VisualizationPresenter) -> T): T? = controllerOp(op)

    /** The same as [controllerOp], under the name the configurator's toolbox operations call. */
    open fun <T> perform(op: (VisualizationPresenter) -> T): T? = controllerOp(op)

    /** Runs [op] on the owner on the UI thread; nothing is run when no presenter owns this part. */
    fun post(op: (VisualizationPresenter) -> Any?) {
        // The presenter is captured here, so op still receives it even if owner is cleared before
        // the UI thread runs op.
        val presenter = owner ?: return
        presenter.runOnUiThread { op(presenter) }
    }

    /** The same as [post], under the name the Java parts call. */
    fun dispatch(op: (VisualizationPresenter) -> Any?) = post(op)

    /** Runs [op] on the owner on the UI thread, after the operations posted so far. */
    fun postLater(op: (VisualizationPresenter) -> Any?) {
        val presenter = owner ?: return
        presenter.runOnUiThread { presenter.runOnUiThread { op(presenter) } }
    }
}
