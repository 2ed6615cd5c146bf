/*
 * Turns a typed code into a configuration and opens it. fetchValue looks the code up and wraps the
 * outcome, with a message id, in an InputResult. onValue then opens the configurator with a clean
 * configuration load.
 */
package app.launch

import app.callbacks2.InputResult
import app.callbacks2.ValueListener
import app.configurator.ConfigurationRequest
import app.configurator.ConfiguratorLoader
import app.errors.CacheErrorHolder
import app.handlers.ActivityCallback
import app.remote.ConfigurationFetcher
import app.selection.ConfigurationChangeType
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.Configuration

/**
 * Behaviour for opening a configuration.
 */
class ConfigurationLoader(val activity: BaseActivity, private val subscriptions: ConfigurationRequest) : ValueListener {

    /**
     * result must be a non-null Configuration, or the cast throws. Errors raised while opening
     * reach the activity through ErrorHandlerReference.
     */
    override fun onValue(src: Any?, inputText: String?, result: Any?) {
        ConfiguratorLoader.openConfigurator(
            ConfigurationChangeType.CLEAN_LOAD_CONFIG,
            subscriptions,
            result as Configuration,
            ActivityCallback(ErrorHandlerReference(activity), activity, 3)
        )
    }

    /**
     * On success the generic error id still travels with the result, next to a configuration that
     * may be null.
     */
    override suspend fun fetchValue(input: String): InputResult = try {
        InputResult(
            ConfigurationFetcher.shared.fetch(input) as Configuration?,
            R.string.error_generic
        )
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        // A cache error maps to the no-network message, and any other failure to the
        // bad-project-code message.
        val message = when (throwable) {
            is CacheErrorHolder -> R.string.sentence_no_network
            else -> R.string.error_bad_project_code
        }
        InputResult(null, message)
    }
}
