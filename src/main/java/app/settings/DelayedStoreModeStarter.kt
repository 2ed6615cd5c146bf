package app.settings

import java.util.concurrent.TimeUnit

/**
 * Waits 500 ms, then runs SettingsCallback mode 1.
 */
class DelayedStoreModeStarter(private val controller: SettingsController) : () -> Any {
    override fun invoke(): Any = we.b_2
            .i(500L, TimeUnit.MILLISECONDS)
            .d(
                    aj.q0.e,
                    SettingsCallback(controller, 1)
            )
}
