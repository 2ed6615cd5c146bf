package app.lifecycle2

import app.configurator.ConfiguratorListener
import app.observable.Observable2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ResourceWaiter(
    private val cache: Observable2,
) {
    /**
     * Suspends until the producer scope closes; only then is the subscription disposed.
     */
    suspend operator fun invoke(scope: ProducerScope<*>) {
        val disposable =
            cache
                .subscribe(ConfiguratorListener(scope, 1))
        // Keeps the subscription alive until the scope is closed, then disposes it
        scope.awaitClose(DisposeAction(disposable))
    }
}
