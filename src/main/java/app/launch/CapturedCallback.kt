/*
 * Holds five untyped values and a kind code, and casts them back according to the operation they
 * serve. As an observable source, kind 1 runs a shade search that emits into the subscriber's
 * emitter. Any other kind queues a ProjectSaveTask on the store's database executor.
 * onDeepLinkResult reads the same slots under a third layout and decides which manager gets a
 * deep-link result. Each slot must hold the type its path expects, or the casts throw
 * ClassCastException.
 */
package app.launch

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.android.cache.ErrorResult
import app.fragments.getFlavorString
import app.configuration.ProjectLocalStore
import app.configuration.ProjectSaveTask
import app.loader.ShadeData
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.AppOpeningManager
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import java.math.BigDecimal
import org.json.JSONObject
import y9.f_2

class CapturedCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int
) : reactive.ObservableSource<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: reactive.Emitter<Any>) {
        // Any kind other than 1, including 0 or negative values, takes the project-save path.
        when (kind) {
            1 -> {
                val shades = first as ShadeData
                val config = second as Configuration
                val search = third as ShadeSearch.ShadeSearchOutput
                val selection = fourth as PartInstance
                // Only the price slot may be null; the other four casts need non-null values.
                val price = fifth as BigDecimal?
                shades.searchShades(
                    config,
                    search,
                    selection,
                    price,
                    FillMode.NOTHING,
                    emitter as reactive.Emitter<com.talrerel.osmose.core.model.objects.server.Shade>
                )
            }
            else -> {
                val store = first as ProjectLocalStore
                val removed = second as Collection<Any>
                val project = third as Project
                val added = fourth as Collection<Any>
                val modified = fifth as Collection<Any>
                // Only a failure while submitting the task reaches this catch, where it becomes an
                // error on the emitter; errors raised later inside the task are not caught here.
                try {
                    store.storage.database.executor().execute(ProjectSaveTask(store, project, emitter, removed, added, modified))
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
    }

    fun onDeepLinkResult(referringParams: JSONObject?, error: f_2?) {
        // Successful links go to this manager, taken from the first slot's b field. Failures go to
        // the manager in the fourth slot.
        val manager = (first as android.support.v4.media.session.g).b as AppOpeningManager
        val referringLink = second as String?
        val browserLink = third as Uri?
        val appOpeningManager = fourth as AppOpeningManager
        val activity = fifth as FragmentActivity
        // The path comes from $deeplink_path or a key that decodes to one. Null params give null.
        val deepLink: String? = referringParams?.let { DeepLinkUtils.getDeepLinkPath(it) }

        // A clean callback with a resolvable path wins. Otherwise the referring link is used when
        // present, even if an error was reported.
        if (error == null && deepLink != null) {
            manager.handleDeepLinkResult(deepLink, null)
        } else {
            if (referringLink != null) {
                manager.handleDeepLinkResult(referringLink, null)
            } else if (error != null && browserLink != null) {
                appOpeningManager.handleDeepLinkResult(
                    null,
                    ErrorResult(
                        getFlavorString(activity, R.string.error_wrong_link),
                        IllegalArgumentException(" ${error.c} ${error.b as String?}"),
                        1
                    )
                )
            } else {
                // The exception stays null unless an error with a non-null b string exists. The
                // manager can therefore get a result with neither a link nor an exception.
                var exception: Throwable? = null
                if (error != null) {
                    (error.b as String?)?.let { exception = IllegalArgumentException(it) }
                }
                appOpeningManager.handleDeepLinkResult(null, exception)
            }
        }
    }
}
