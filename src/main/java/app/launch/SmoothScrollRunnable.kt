package app.launch

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SmoothScroller

/**
 * Scrolls the recycler to the given position if it is ready.
 *
 * @param position  Position to scroll to.
 * @param recycler  The view to scroll in.
 * @param isReady   Condition to check before scrolling.
 * @param onDone    callback invoked once the position is set.
 * @param smooth    Whether to scroll smoothly.
 */
class SmoothScrollRunnable(
    private val position: Int,
    private val recycler: RecyclerView,
    private val isReady: () -> Boolean,
    private val onDone: (() -> Unit)?,
    private val smooth: Boolean
) : Runnable {
    /**
     * When isReady is false nothing happens and onDone is not called, so callers must retry
     * themselves.
     */
    override fun run() {
        if (isReady()) {
            if (smooth) {
                val smoothScroller: SmoothScroller =
                    NoSnapScroller(recycler.context)
                smoothScroller.targetPosition = position
                // Smooth scrolling is asynchronous, so onDone runs before the scroll finishes.
                recycler.layoutManager!!.startSmoothScroll(smoothScroller)
            } else {
                (recycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    position,
                    50
                )
            }
            // In the non-smooth branch the cast requires a LinearLayoutManager, and the target is
            // placed 50 pixels from the start edge.
            onDone?.invoke()
        }
    }
}
