/*
 * Shows the catalog accesses the user can pick from during the splash and records the pick. Views
 * and the adapter are resolved lazily by lookup objects on first use, and onCreate attaches a
 * vertical grid recycler over the adapter, sets the title and hides the content at once. Loaded
 * accesses are posted to the adapter on the main dispatcher through a keyed coroutine scope, and
 * an empty list is reported as an error instead. Choosing an access stores its user id, fades the
 * content out, empties the list and closes the activity. onDestroy disposes requests, cancels
 * keyed jobs and detaches the recycler, and the companion gives static entry points to the same
 * methods.
 */
package splashscreen

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.CatalogAccess
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.adapters.CatalogListAdapter
import com.talrerel.osmose.android.adapters.CatalogAccessItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.android.util.views.layouts.TalrerelRecyclerView
import app.configurator.ConfigurationRequest
import app.configurator.KeyedScope
import app.db2.DataAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.recycler.RecyclerConfigurator
import app.recycler.StateListener
import app.android.base.ConfiguratorScreen
import app.android.base.FadeAnimator
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.configuration.PreferenceKey
import kotlinx.coroutines.CoroutineDispatcher

class CatalogChoiceHolder(
    rootView: View,
    screen: SplashScreenActivity,
) : ConfiguratorScreen(rootView), StateListener {

    companion object {

        /**
         * Keys that group the scope's error jobs and data-posting jobs.
         */
        private const val ERROR_HANDLER = "EH"
        private const val DATA_INIT_CALLBACK = "SD"

        // The forms the Java listeners and coroutines call the holder in.
        @JvmStatic
        fun onActionClicked(owner: CatalogChoiceHolder, access: CatalogAccess?, mask: Int, marker: Any?) =
            owner.onCatalogAccessSelected(access)

        /**
         * Both onError and finishLoading forward the throwable, possibly null, to the activity on
         * the main dispatcher.
         */
        @JvmStatic
        fun onError(owner: CatalogChoiceHolder, e: Throwable?) = owner.onError(e)

        @JvmStatic
        fun finishLoading(owner: CatalogChoiceHolder, e: Throwable?) = owner.onError(e)

        @JvmStatic
        fun onCatalogAccessesLoaded(owner: CatalogChoiceHolder, catalogAccesses: List<CatalogAccess>) =
            owner.onCatalogAccessesLoaded(catalogAccesses)

        @JvmStatic
        fun getActivityCallbacks(owner: CatalogChoiceHolder): SplashScreenActivity = owner.screen

        @JvmStatic
        fun getAdapter(owner: CatalogChoiceHolder): CatalogListAdapter = owner.adapter

        /**
         * Posting an empty list clears whatever accesses the adapter shows.
         */
        @JvmStatic
        fun clearAdapter(owner: CatalogChoiceHolder) = owner.adapter.postItems(emptyList())
    }

    private val splashScreenActivity = screen
    /**
     * Each lookup runs once, on first read, and its result is kept for the holder's lifetime.
     */
    private val contentView: View by lazy(CatalogContentLookup(this))
    private val closeButton: TalrerelImageView by lazy(CatalogCloseButtonLookup(this))
    private val emptyView: View by lazy(CatalogAccessesEmptyLookup(this))
    private val holderFadeAnimator: FadeAnimator by lazy(CatalogFadeAnimatorLookup(this))
    private val recyclerView: TalrerelRecyclerView by lazy(CatalogAccessesRecyclerLookup(this))
    private val titleView: TalrerelTextView by lazy(CatalogTitleLazy(this))
    private val adapter: CatalogListAdapter by lazy(CatalogAdapterFactory(screen, this))

    private val configurationRequest = ConfigurationRequest()
    private var listController: RecyclerConfigurator? = null
    /**
     * The scope is built on the Default dispatcher, but every launch in this class passes
     * Dispatchers.Main, so the blocks touch views on the main thread.
     */
    private val scope = KeyedScope(CoroutineScope(Dispatchers.Default))

    private val screen = screen

    /** Set once the splash shows the choice; its first showing sets the screen up on [handler]. */
    var isShown = false
    val handler = Handler(Looper.getMainLooper())

    /**
     * Runs the activity's error handling on the main thread, whatever thread calls this.
     */
    fun onError(e: Throwable? = null) {
        scope.launchWrappedWith(ERROR_HANDLER, Dispatchers.Main) {
            splashScreenActivity.onError(e)
        }
    }

    fun dismiss() {
        AdapterHelpers.applyTransition(ViewAnimator, contentView, TransitionType.ALPHA_OUT)
        adapter.postItems(emptyList())
    }

    /**
     * A null access skips the preference write but still fades out, clears and closes; a non-null
     * access with no userId stores an empty string.
     */
    fun onCatalogAccessSelected(access: CatalogAccess?) {
        if (access != null) {
            DataAccess.getPreferencesData().putString(
                PreferenceKey.SELECTED_SECONDARY_USER_ID, access.userId ?: ""
            )
        }
        AdapterHelpers.applyTransition(ViewAnimator, contentView, TransitionType.ALPHA_OUT)
        adapter.postItems(emptyList())
        splashScreenActivity.close()
    }

    fun onCatalogAccessesLoaded(catalogAccesses: List<CatalogAccess>) {
        // For example, zero accesses posts onError(null), which posts again under the error key,
        // while three accesses become three CatalogAccessItems posted in one call.
        if (catalogAccesses.isEmpty()) {
            scope.launchWrappedWith("DIC", Dispatchers.Main) { onError(null) }
        } else {
            // The items are built on the calling thread; only the adapter update is moved to main.
            val catalogAccessesRes: List<CatalogAccessItem> =
                catalogAccesses.map { access -> CatalogAccessItem(adapter, access) }
            scope.launchWrappedWith(DATA_INIT_CALLBACK, Dispatchers.Main) {
                adapter.postItems(catalogAccessesRes)
            }
        }
    }

    override fun onStateChanged() {
        holderFadeAnimator.hideDelayed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The recycler is attached before the title is set and the content hidden, and its
        // controller is kept so onDestroy can detach it.
        listController = RecyclerConfigurator.createGridRecycler(
            recyclerView,
            adapter,
            RecyclerView.VERTICAL
        ).apply {
            headerView = this@CatalogChoiceHolder.emptyView
            // With the holder as data listener, each onStateChanged hides the fade animator after
            // its delay.
            setDataListener(this@CatalogChoiceHolder)
            attach()
        }
        titleView.setText(getHolderFlavorString(R.string.catalog_choice))

        // Start hidden without animating
        val animator = ViewAnimator.createAnimation(contentView, TransitionType.ALPHA_OUT)
        animator.setMode(AnimationMode.INSTANT)
        animator.start()

        contentView.setOnClickListener(ActionClickListener(this, 0))
        closeButton.setOnClickListener(ActionClickListener(this, 1))
    }

    /**
     * Dropping the controller after detaching makes a repeated onDestroy skip the detach.
     */
    override fun onDestroy() {
        configurationRequest.disposeAll()
        scope.cancelAll()
        listController?.detach()
        listController = null
    }
}

/** Launches block on the dispatcher under the key, so it can be cancelled with the key's jobs. */
private fun KeyedScope.launchWrappedWith(key: Any, dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit) =
    launch(key, dispatcher, block as Function2<*, *, *>)
