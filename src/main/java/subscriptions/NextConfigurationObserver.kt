package subscriptions

import app.command.ActionRunnable
import app.configurator.ConfigurationRequest
import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The search for the next product after [furniture]. No such product lookup is in this code, so
 * the subscription holds nothing.
 */
class NextConfigurationObserver(subscriptions: ConfigurationRequest, furniture: Furniture, callback: ActionRunnable) :
    Disposable by Disposable.empty()
