/*
 * Keeps an activity's toolbar in step with its navigation drawer through three DrawerState
 * objects, with currentState pointing by identity at the one shown. setDrawerMode switches
 * currentState and re-applies that state's stored title, expansion and navigation behavior.
 * setTitle and applyBehavior always store into the state they are given but touch the views only
 * when that state is current. As a DrawerListener, open and close events become PanelState changes
 * on the drawer manager followed by setDrawerMode, and every event is passed on to the drawer
 * toggle.
 */
package app.ui2

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ActionMode
import androidx.drawerlayout.widget.DrawerLayout
import app.launch.AnimationFactory
import app.launch.TransitionType
import app.launch.ViewUtils
import app.views.LoadingViews
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R

class ToolbarManager(
    val activity: BaseActivity,
    bundle: Bundle?,
) : DrawerLayout.DrawerListener {
    val closedState = DrawerState()

    val openedState = DrawerState()

    val withContentState = DrawerState()

    /**
     * Read only by applyContentVisibility: the menu toolbar fades in only while this is true and
     * the current state is expanded.
     */
    var withContent = false

    /**
     * Reattached by setTitle whenever a plain, non-Spannable title is shown.
     */
    val titleClickListener: DrawerToggleListener

    /**
     * Exposed as a plain field so Java code reads views without a getter.
     */
    @JvmField
    val views: LoadingViews

    var actionMode: ActionMode? = null

    /**
     * Null until init calls setDrawerMode; compared with === against the three state fields.
     */
    var currentState: DrawerState? = null

    /**
     * Read {@link DrawerState}s from bundle if it's not null.
     * <p/>
     * Do nothing if the bundle is null.
     */
    init {
        if (bundle != null) {
            // Once a bundle is given, all three keys are required and a missing value throws
            // IllegalStateException; API 33 and up use the typed getSerializable.
            val restoredClosedState =
                (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("ToolbarManagerNO_CONTENT_STATE_KEY", DrawerState::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("ToolbarManagerNO_CONTENT_STATE_KEY") as DrawerState?
                    }
                ) ?: throw IllegalStateException("Could not retrieve ToolbarManagerNO_CONTENT_STATE_KEY serializable value.")
            // Values are copied into the existing state objects, so the val fields keep the
            // identity that the === checks rely on.
            restoredClosedState.copyTo(closedState)

            val restoredOpenedState =
                (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("ToolbarManagerOPENED_STATE_KEY", DrawerState::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("ToolbarManagerOPENED_STATE_KEY") as DrawerState?
                    }
                ) ?: throw IllegalStateException("Could not retrieve ToolbarManagerOPENED_STATE_KEY serializable value.")
            restoredOpenedState.copyTo(openedState)

            val restoredWithContentState =
                (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("ToolbarManagerWITH_CONTENT_STATE_KEY", DrawerState::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("ToolbarManagerWITH_CONTENT_STATE_KEY") as DrawerState?
                    }
                ) ?: throw IllegalStateException("Could not retrieve ToolbarManagerWITH_CONTENT_STATE_KEY serializable value.")
            restoredWithContentState.copyTo(withContentState)
        }

        // The activity must already have a drawer manager; the !! throws otherwise.
        val drawerManager = BaseActivity.getDrawerManager(activity)!!
        views = LoadingViews(activity, drawerManager)

        // Assigned before setDrawerMode runs below, because setTitle attaches this listener to the
        // title view.
        titleClickListener = DrawerToggleListener(this, activity)
        views.titleView.setOnClickListener(titleClickListener)

        views.drawerToggle.syncState()
        views.drawerToggle.setToolbarNavigationClickListener(DrawerToggleListener(activity, this))
        views.menuToolbar.setOnMenuItemClickListener(activity)
        // currentState is still null here, so this call never returns early: the closed state's
        // title, expansion and behavior, restored or default, reach the views.
        setDrawerMode(PanelState.CLOSED_NOCONTENT)
        if (activity.isNavigationDisabled()) {
            views.menuToolbar.visibility = View.GONE
        }
    }

    fun setDrawerMode(drawerMode: PanelState) {
        // The state to show is picked by the mode's position in PanelState
        when (drawerMode.ordinal) {
            // Ordinal 3 selects withContentState, ordinal 2 openedState, any other ordinal
            // closedState; reordering PanelState's constants changes this mapping.
            3 -> {
                // Selecting the state already shown is a no-op, so repeated events do not restart
                // the toolbar fades.
                if (currentState === withContentState) {
                    return
                }
                // currentState is set first so the current-state checks in setTitle and
                // applyBehavior let them update the views.
                currentState = withContentState
                setTitle(withContentState.text, withContentState)
                applyContentVisibility(currentState!!.expanded)
                // Only this state gets its behavior re-applied; the other branches re-apply to
                // closed and opened together.
                applyBehavior(currentState!!.navigationSource, withContentState)
            }

            2 -> {
                if (currentState === openedState) {
                    return
                }
                currentState = openedState
                setTitle(openedState.text, openedState)
                applyContentVisibility(currentState!!.expanded)
                applyBehaviorToAll(currentState!!.navigationSource)
            }

            else -> {
                if (currentState === closedState) {
                    return
                }
                currentState = closedState
                setTitle(closedState.text, closedState)
                applyContentVisibility(currentState!!.expanded)
                applyBehaviorToAll(currentState!!.navigationSource)
            }
        }
    }

    /** The toggle of the drawer, joined to the toolbar. */
    val drawerToggle get() = views.drawerToggle

    /**
     * For a fragment shown in the drawer: its behavior goes to the with-content state.
     */
    fun applyDrawerBehavior(behavior: NavigationSource, toggle: androidx.appcompat.app.ActionBarDrawerToggle) =
        applyBehavior(behavior, withContentState)

    /**
     * For a fragment shown in the drawer: its title goes to the with-content state.
     */
    fun setDrawerTitle(title: CharSequence, toggle: androidx.appcompat.app.ActionBarDrawerToggle) =
        setTitle(title, withContentState)

    /**
     * Sets the behavior on the closed and opened states only; the with-content state keeps its own
     * value.
     */
    fun applyBehaviorToAll(behavior: NavigationSource) {
        applyBehavior(behavior, closedState)
        applyBehavior(behavior, openedState)
    }

    /**
     * Stores the navigation behavior in the state and, if it is the current state,
     * applies it to the drawer toggle and the action bar.
     */
    fun applyBehavior(
        behavior: NavigationSource,
        state: DrawerState,
    ) {
        // Stored even when not current, so setDrawerMode re-applies it once this state is
        // selected.
        state.navigationSource = behavior

        // If this is not the current state we stop here
        if (state !== currentState) {
            return
        }

        // DRAWER shows the drawer indicator and BACK a tinted up arrow; any other value is stored
        // but leaves the bar as it is.
        when (behavior) {
            NavigationSource.DRAWER -> {
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                views.drawerToggle.isDrawerIndicatorEnabled = true
                views.drawerToggle.syncState()
            }

            NavigationSource.BACK -> {
                views.drawerToggle.isDrawerIndicatorEnabled = false
                views.drawerToggle.syncState()
                if (activity.supportActionBar != null) {
                    // The theme's up indicator is tinted with the
                    // button_themable_default_top_color list before it replaces the home-as-up
                    // icon.
                    @Suppress("DEPRECATION")
                    val indicator =
                        ViewUtils
                            .tintDrawable(
                                activity.drawerToggleDelegate!!.themeUpIndicator,
                                AppCompatResources.getColorStateList(
                                    activity,
                                    R.color.button_themable_default_top_color,
                                ),
                                false,
                            )
                    activity.supportActionBar!!.setHomeAsUpIndicator(indicator)
                    activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                }
            }

            else -> {}
        }
    }

    /**
     * Update the displayed title and the state's one.
     *
     * @param titleParam The title to display.
     */
    fun setTitle(
        titleParam: CharSequence,
        state: DrawerState,
    ) {
        val maxLength =
            activity.resources.getInteger(R.integer.toolbar_title_max_length)
        // Ellipsize long titles
        var title = titleParam

        // The start is cut and the end kept: with maxLength 5, "Catalogue" (9 chars) loses its
        // first 4 characters to "logue", then the ellipsis string is prepended.
        if (title.length > maxLength) {
            val ssb = SpannableStringBuilder(title)
            ssb.delete(0, ssb.length - maxLength)
            ssb.insert(
                0,
                app.merged.TextHelpers.stringOf(activity, R.string.inn_ellipsize_symbol),
            )
            // The result is a SpannableStringBuilder, so any truncated title takes the Spannable
            // branch below.
            title = ssb
        }
        state.text = title

        // and update if current state
        if (state === currentState) {
            val titleView = views.titleView
            if (titleView.text == null || titleView.text != title) {
                if (state.text is Spannable) {
                    // LinkMovementMethod routes taps to clickable spans, and the listener is
                    // removed so taps reach the spans rather than titleClickListener.
                    titleView.movementMethod = LinkMovementMethod.getInstance()
                    titleView.setOnClickListener(null)
                } else {
                    titleView.movementMethod = null
                    titleView.setOnClickListener(titleClickListener)
                }
                ViewUtils.setTextSafely(titleView, state.text)
            }
        }
    }

    /**
     * Records the flag on the current state, so currentState must be set first; setDrawerMode
     * passes the state's own flag back in.
     */
    fun applyContentVisibility(expanded: Boolean) {
        currentState!!.expanded = expanded

        val toolbar = views.toolbar
        // Running animations are cancelled first so a new fade does not overlap one still in
        // progress.
        ViewUtils.cancelAnimations(toolbar)
        // The toolbar fades in only when expanded and navigation is enabled; expanded with
        // navigation disabled fades it out.
        if (expanded && !activity.isNavigationDisabled()) {
            AnimationFactory.createAnimation(toolbar, TransitionType.ALPHA_IN).start()
        } else {
            AnimationFactory.createAnimation(toolbar, TransitionType.ALPHA_OUT).start()
        }

        val menuToolbar = views.menuToolbar
        ViewUtils.cancelAnimations(menuToolbar)
        // The menu toolbar also needs withContent: expanded true with withContent false still
        // fades it out.
        if (expanded && withContent) {
            AnimationFactory.createAnimation(menuToolbar, TransitionType.ALPHA_IN).start()
        } else {
            AnimationFactory.createAnimation(menuToolbar, TransitionType.ALPHA_OUT).start()
        }
    }

    /**
     * Closing moves the drawer manager from OPENED_NOCONTENT or OPENED_WITHCONTENT to the matching
     * CLOSED_ mode; other modes stay unchanged.
     */
    override fun onDrawerClosed(drawerView: View) {
        val drawerManager = BaseActivity.getDrawerManager(activity)!!
        when (drawerManager.mode) {
            PanelState.OPENED_NOCONTENT -> drawerManager.mode = PanelState.CLOSED_NOCONTENT
            PanelState.OPENED_WITHCONTENT -> drawerManager.mode = PanelState.CLOSED_WITHCONTENT
            else -> {}
        }
        // The mode goes through the toolbar manager found for the drawer manager's activity; then
        // the toggle hears the close and hideKeyboard gets the focused view.
        val manager = BaseActivity.getToolbarManager(drawerManager.activity)!!
        manager.setDrawerMode(drawerManager.mode)

        views.drawerToggle.onDrawerClosed(drawerView)
        ViewUtils.hideKeyboard(activity.currentFocus)
    }

    /**
     * Forwards to the toggle first, then moves CLOSED_NOCONTENT or CLOSED_WITHCONTENT to the
     * matching OPENED_ mode and applies it as onDrawerClosed does.
     */
    override fun onDrawerOpened(drawerView: View) {
        views.drawerToggle.onDrawerOpened(drawerView)
        val drawerManager = BaseActivity.getDrawerManager(activity)!!
        when (drawerManager.mode) {
            PanelState.CLOSED_NOCONTENT -> drawerManager.mode = PanelState.OPENED_NOCONTENT
            PanelState.CLOSED_WITHCONTENT -> drawerManager.mode = PanelState.OPENED_WITHCONTENT
            else -> {}
        }
        val manager = BaseActivity.getToolbarManager(drawerManager.activity)!!
        manager.setDrawerMode(drawerManager.mode)
    }

    override fun onDrawerSlide(
        drawerView: View,
        slideOffset: Float,
    ) {
        // Passes the slide offset on so the toggle's indicator follows the drag.
        views.drawerToggle.onDrawerSlide(drawerView, slideOffset)
    }

    override fun onDrawerStateChanged(newState: Int) {
        views.drawerToggle.onDrawerStateChanged(newState)
    }
}
