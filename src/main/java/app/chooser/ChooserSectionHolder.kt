/*
 * Binds the chooser section's views and keeps the expanded state of its tools container. Each view
 * is found lazily through a lookup object that receives this holder, so no view is looked up until
 * first use. onCreate hides the title tabs and the empty view, sizes and rounds the tools
 * container, and starts the presenter. It then wires the shade tools opener to a ClickDispatcher
 * and sets the switch and label texts. setExpanded animates the container and stores the choice
 * through Chooser_Container. isAutoOpenChooserTools reads that choice back and seeds it from a
 * resource on first use.
 */
package app.chooser

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewUtils
import text.StringUtils
import app.ui2.ClickDispatcher
import app.visualization.ConfiguratorTitleHolder
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.android.util.views.layouts.TalrerelFrameLayout
import com.talrerel.osmose.android.util.views.layouts.TalrerelLinearLayout

/**
 * Holder of the chooser section views: title tabs, tools container, empty view and tool switches.
 */
class ChooserSectionHolder(itemView: View) : ConfiguratorScreen(itemView) {
    /**
     * Each lookup runs once, on the first read of .value, and its view is kept for the holder's
     * lifetime. Kotlin's default lazy mode makes that first read synchronized.
     */
    val toolsLayoutLazy = lazy(ToolsLayoutLookup(this))
    val shadeToolsTextLazy: Lazy<TalrerelTextView> = lazy(ToolsOpenerTextLookup(this))
    val backgroundButtonLazy = lazy(BackgroundButtonLookup(this))

    val frameLayoutLazy: Lazy<TalrerelFrameLayout> = lazy(ToolsContainerLookup(this))
    val linearLayoutLazy: Lazy<TalrerelLinearLayout> = lazy(ToolsOpenerLookup(this))
    val secondaryViewLazy: Lazy<View> = lazy(RotateButtonLookup(this))

    val arrowImageLazy: Lazy<TalrerelImageView> = lazy(ToolsOpenerIconLookup(this))

    /**
     * Starts false, so a first setExpanded(false) does nothing and a first setExpanded(true)
     * animates the container open. Only setExpanded changes this value.
     */
    var expanded: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        tabsRecycler = findViewById(R.id.fragment_configurator_title_tabs)
        tabsRecycler.visibility = View.GONE

        // tools container: wraps its content on tablets, fills the width otherwise
        val toolsContainer = frameLayoutLazy.value
        // On a phone the container fills its parent's width. Both boolean flags passed to
        // applyRoundedCorners are isTablet as well.
        toolsContainer.layoutParams.width = if (isTablet) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        ViewUtils.applyRoundedCorners(toolsContainer, resources.getDimensionPixelOffset(R.dimen.button_rounded_radius).toFloat(), isTablet, isTablet)
        titleVisible = false

        /** empty list message  */
        emptyView = findViewById(R.id.fragment_part_chooser_main_emptyview)
        emptyView.visibility = View.GONE

        // A resource boolean decides whether the menu button is shown, so the choice can differ
        // per resource configuration.
        menuButtonLazy.value.visibility = if (resources.getBoolean(R.bool.configurator_menu_button_texts)) View.VISIBLE else View.GONE

        // start the presenter
        getPresenter().onCreate(savedInstanceState)

        val shadeToolsContainer = linearLayoutLazy.value
        // Clicks on the shade tools opener are routed through ClickDispatcher with this holder and
        // action code 16.
        shadeToolsContainer.setOnClickListener(ClickDispatcher(this, 16))

        // The switch and label texts are set in code from string resources, each resolved through
        // TextHelpers.stringOfView with this holder.
        getApplyEverywhereSwitch().text = app.merged.TextHelpers.stringOfView(
            this,
            R.string.apply_everywhere
                                                               )
        doubledSwitchLazy.value.text = app.merged.TextHelpers.stringOfView(
            this,
            R.string.doubled
                                                      )
        rotateLabelLazy.value.text = app.merged.TextHelpers.stringOfView(
            this,
            R.string.rotate
                                                          )
        // an empty shade tools label hides its text view
        val label = app.merged.TextHelpers.stringOfView(
            this,
            R.string.shade_tools
                                         )
        if (StringUtils.isEmpty(label)) {
            shadeToolsTextLazy.value.visibility = View.GONE
        } else {
            shadeToolsTextLazy.value.visibility = View.VISIBLE
            shadeToolsTextLazy.value.text = label
        }
    }

    override fun onDestroy() {
        getPresenter()
    }

    val rotateMinusIconLazy = lazy(RotateMinusIconLookup(this))

    val doubledSwitchLazy: Lazy<SwitchCompat> = lazy(DoubledSwitchLookup(this))

    val applyEverywhereSwitchLazy: Lazy<SwitchCompat> = lazy(ApplyEverywhereToggleLookup(this))

    /** title tabs */
    lateinit var tabsRecycler: RecyclerView

    val presenterLazy: Lazy<ConfiguratorTitleHolder> = lazy(PresenterLookup(this))

    /** empty list message */
    lateinit var emptyView: TalrerelTextView

    /** presents the chooser title
     * @return presenter (valid only after [onCreate] was called)
     */
    fun getPresenter(): ConfiguratorTitleHolder {
        // The first call runs PresenterLookup, and later calls return that same instance.
        // getPresenter is called from inside onCreate, so the presenter is first built there.
        return presenterLazy.value
    }

    val mainContentLazy = lazy(MainContentLookup(this))
    var titleVisible: Boolean = false
    var scrollEnabled: Boolean = false

    val toolsButtonLazy: Lazy<View> = lazy(TabsLineLookup(this))

    val rotatePlusIconLazy = lazy(RotatePlusIconLookup(this))

    var toolsVisible: Boolean = false
    /** apply everywhere checkbox  */
    fun getApplyEverywhereSwitch(): SwitchCompat {
        return applyEverywhereSwitchLazy.value
    }

    /**
     * Expands or collapses the tools container and stores the new state.
     */
    fun setExpanded(isExpanded: Boolean) {
        // A call with the current state returns early, leaving both the stored setting and the
        // view untouched.
        if (expanded == isExpanded) {
            return
        }

        // Store state
        Chooser_Container.setAutoOpenChooserTools(isExpanded)
        expanded = isExpanded

        // Update view
        val toolsContainer = frameLayoutLazy.value
        // Opening uses EXPAND_HEIGHT and closing uses COLLAPSE_HEIGHT. The arrow shows the bottom
        // icon when expanded and the top icon when collapsed.
        val animation = AnimationFactory.createAnimation(toolsContainer, if (expanded) TransitionType.EXPAND_HEIGHT else TransitionType.COLLAPSE_HEIGHT)
        animation.setMode(AnimationMode.ANIMATE)
        animation.start()
        arrowImageLazy.value.setImageResource(if (expanded) R.drawable.ic_action_arrow_bottom else R.drawable.ic_action_arrow_top)
    }

    /**
     * Tells if the chooser tools should open automatically; the resource default is stored on first use.
     */
    fun isAutoOpenChooserTools(): Boolean {
        // A null result means nothing has been stored yet. For example, if the first call finds
        // auto_open_chooser_tools set to true, it stores true and returns true. Later calls read
        // the stored value and skip the resource.
        var setting: Boolean? = Chooser_Container.getAutoOpenChooserTools()
        if (setting == null) {
            setting = resources.getBoolean(R.bool.auto_open_chooser_tools)
            Chooser_Container.setAutoOpenChooserTools(setting)
        }
        return setting!!
    }

    var animating: Boolean = false
    var initialized: Boolean = false

    val menuButtonLazy: Lazy<View> = lazy(CloseTextLookup(this))

    val rotateLabelLazy: Lazy<TextView> = lazy(RotateTextLookup(this))
    val backButtonLazy = lazy(BackButtonLookup(this))

    val externalCloseLazy = lazy(ExternalCloseLookup(this))
    val searchButtonLazy = lazy(SearchButtonLookup(this))
    val closeTitleContainerLazy = lazy(CloseTitleContainerLookup(this))
    val chooserHeaderLazy = lazy(ChooserHeaderLookup(this))

    // The views under the names the container's view binder and header updater use: the back
    // button heads the section, the external close and its text label take turns as the switch.
    val sectionHeaderLazy get() = backButtonLazy
    val searchButton get() = searchButtonLazy.value
    val closeButton: View get() = externalCloseLazy.value
    val doubledLabelLazy get() = menuButtonLazy
    /**
     * This returns the lateinit tabsRecycler, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    val recycler get() = tabsRecycler
    val autoOpenChooserLazy get() = toolsLayoutLazy
}
