package app.launch

import com.talrerel.osmose.android.util.AppOpeningManager

/** Subscribes the result and error handlers of the [appOpeningManager] to [source]. */
class AppOpeningSubscriber(
    source: kf.i_2,
    @JvmField val appOpeningManager: AppOpeningManager,
) : () -> Any? {
    @JvmField
    val source: we.b0_2 = source

    /**
     * Both consumers share the same manager, so success and error are routed to one place.
     */
    override fun invoke(): Any? {
        val manager = appOpeningManager
        return source.f(OpeningSuccessConsumer(manager), OpeningErrorConsumer(manager))
    }
}
