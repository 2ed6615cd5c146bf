package app.launch

import app.android.base.ScreenHolder

class ConditionalRunnable(
    val flag: ScreenHolder<*>,
    val action: () -> Unit
) : Function0<Unit> {
    override fun invoke() = run {
        // The action runs only while the screen holder is attached.
        if (flag.attached) run(action)
    }
}
