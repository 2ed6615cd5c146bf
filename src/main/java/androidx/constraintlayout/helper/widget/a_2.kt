/*
 * A Runnable whose kind picks an action on owner, and owner is cast when run executes. Kind 10
 * checks AR availability again, 15 re-enables a button container's help layout and requests
 * layout, and 18 clears a crop mask renderer. Any other kind does nothing.
 */
package androidx.constraintlayout.helper.widget

import app.launch.ArCoreInstaller
import app.visualization.mask.CropMaskRenderer
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer

/**
 * Runnables merged in one class, told apart by kind: 10 asks ARCore for its availability again, 15 ends a help step's move and resize (the
 * help may lay out again, at the step's final size), 18 removes a crop mask renderer's plane objects
 * (queued for the pre-render step once its objects' crops are reset).
 */
class a_2(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            10 -> (owner as ArCoreInstaller).checkAvailability2()
            15 -> with(owner as TalrerelButtonContainer) {
                // The flag is set before requestLayout, so the requested pass can lay the help
                // out.
                canLayoutHelp = true
                // With no help step the size is left as it was, and layout is still requested.
                helpStep?.let { helpViewSize.set(it.offsetY, it.offsetX) }
                requestLayout()
            }
            18 -> (owner as CropMaskRenderer).removeAll()
        }
    }
}
