/*
 * Forwards target, id, callback and views to ViewUtils.animateViews, with null as the third
 * argument.
 */
package app.launch

import android.view.View

class ViewsCopyAction(
    private val target: Any?,
    private val id: Long,
    private val callback: () -> Unit,
    private val views: Array<View>,
) : () -> Unit {
    override fun invoke() {
        ViewUtils.animateViews(target, id, null, callback, *views)
    }
}
