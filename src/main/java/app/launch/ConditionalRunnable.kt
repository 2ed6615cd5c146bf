package app.launch

import viewcontent.ViewContentHolder

class ConditionalRunnable(
    val flag: ViewContentHolder<*>,
    val action: () -> Unit
) : Function0<Unit> {
    override fun invoke() = run {
        // The action runs only while the view content is bound.
        if (flag.isBound) run(action)
    }
}
