package app.export2

import app.settings.MultiTaskRunnable
import java.util.concurrent.TimeUnit

/**
 * Schedules the work after a 50 ms delay and returns the resulting handle.
 */
class HomeView(private val controller: ScriptRunner2) : () -> Any {
    override fun invoke(): Any {
        return we.b_2.i(50L, TimeUnit.MILLISECONDS)
            .c(ff.f_2(MultiTaskRunnable(controller, 6), 0))
            .d(DialogViewHolder(controller), SubscriptionErrorConsumer(0))
    }
}
