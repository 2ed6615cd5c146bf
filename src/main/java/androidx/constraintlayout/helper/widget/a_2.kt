package androidx.constraintlayout.helper.widget

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer

/**
 * Runnables merged in one class, told apart by kind: 15 ends a help step's move and resize (the
 * help may lay out again, at the step's final size).
 */
class a_2(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> with(owner as TalrerelButtonContainer) {
                canLayoutHelp = true
                helpStep?.let { helpViewSize.set(it.offsetY, it.offsetX) }
                requestLayout()
            }
        }
    }
}
