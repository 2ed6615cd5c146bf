package app.launch

import androidx.fragment.app.FragmentActivity
import app.remote.ConfigurationFetcher as ReadProjectUuidFromLinkUseCase
import com.talrerel.osmose.android.util.AppOpeningManager
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.withContext

/** Try loading the URI they sent or display an error to the user. */
class DeepLinkLoader(
    private val link: String,
    private val openingManager: AppOpeningManager,
    private val activity: FragmentActivity,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /** The block form a keyed scope launches; the completion is given when it starts. */
    constructor(link: String, openingManager: AppOpeningManager, activity: FragmentActivity, completion: Continuation<*>?) :
        this(link, openingManager, activity)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion)

    /** Try loading the configuration behind the link they used. */
    @Suppress("TooGenericExceptionCaught")
    suspend fun run() {
        // Any failure while resolving the link is treated as a bad project code.
        try {
            val configuration: Configuration = ReadProjectUuidFromLinkUseCase.loadConfiguration(link)
            // Loading continues on the main thread because the next coroutine works with the UI.
            withContext(Dispatchers.Main) { LoadConfigurationCoroutine(openingManager, configuration).run() }
        } catch (parseError: Throwable) {
            // Throwable is caught broadly, so cancellation of this coroutine also ends up showing
            // the bad-code error.
            withContext(Dispatchers.Main) { ProjectCodeErrorCoroutine(openingManager, activity).run() }
        }
    }
}
