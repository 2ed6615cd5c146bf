package app.settings

import io.reactivex.rxjava3.internal.functions.Functions
import java.util.concurrent.TimeUnit

/**
 * Waits 500 ms, then runs MultiTaskRunnable mode 1 (the app opens again from its deep link).
 */
class DelayedStoreModeStarter(private val controller: SettingsController) : () -> Any {
    override fun invoke(): Any = io.reactivex.rxjava3.core.Completable
            .timer(500L, TimeUnit.MILLISECONDS)
            .subscribe(
                    MultiTaskRunnable(controller, 1),
                    Functions.ON_ERROR_MISSING
            )
}
