/*
 * Drives the configurator's visualization screen: onCreate binds the overlay views, can draw a
 * rounded background behind the bottom button row, and creates the tutorial holder, the screenshot
 * view and the scene controller. The ConfiguratorMenu in buttonStates keeps one ButtonItem per
 * DrawingAction plus the button groups. updateButtons reads the primary model's current selection
 * and settings and decides, action by action, whether each button shows. It passes each decision
 * to setButtonState, which records it and asks the menu to redisplay that button. The remaining
 * methods handle the capture overlay, hiding the screenshot panel, fragment slide animations and
 * main-thread posts, and onDestroy tears down the child views and clears the menu maps.
 */
package app.visualization

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.android.base.ConfiguratorScreen
import app.catalog.items.ItemPopupView
import app.configurator2.ButtonItem
import app.configurator2.ConfiguratorMenu
import app.configurator2.DrawingAction
import app.configurator2.MenuGroup
import app.core.ServiceLocator
import app.db2.DataAccess
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.UiUtils
import app.launch.ViewAnimator
import app.overlay.HelpGroup
import app.overlay.OverlaySide
import app.graph2.GraphNode as BasePresenter
import app.selection.ButtonState
import app.selection.ConfigurationMode
import app.selection.ConfigurationSelection
import app.selection.FurnitureActions
import app.selection.SelectionState
import app.tracking.DistanceState
import app.tracking.OrientationState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import db.transaction.BookmarkStore
import java.io.File

/**
 * Built from the root view handed to ConfiguratorScreen; the parent fragment is used only by the
 * scene controller's initializer. The lateinit views are assigned in onCreate, so methods that
 * touch them must not run before it.
 */
class VisualizationController(root: View, parent: Fragment) : ConfiguratorScreen(root) {

    lateinit var topBar: VisualizationTopBar
    lateinit var closeButton: View
    lateinit var helpButton: View
    lateinit var warningButton: View
    lateinit var settingsButton: View
    lateinit var chatButton: View
    lateinit var touchInterceptView: ViewGroup
    lateinit var occultationView: ViewGroup
    lateinit var buttonContainers: TalrerelButtonContainer
    lateinit var bottomBarBackground: View
    lateinit var leftToolboxContainer: ViewGroup
    lateinit var rightToolboxContainer: ViewGroup
    lateinit var screenshot: ScreenshotView
    lateinit var centerview: VisualizationTutorialHolder
    /**
     * The scene controller is built on first read of sceneController; onCreate makes that first
     * read at its very end, so it is created only after every view above has been bound.
     */
    private val sceneControllerLazy = lazy(SceneControllerInitializer(this, parent))
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from mainHandler so that updateCenterView can clear its own pending callbacks
     * with removeCallbacksAndMessages(null) without cancelling anything posted on mainHandler.
     */
    private val delayedHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the per-action ButtonItem map (buttonStates.buttonStates) and the group map
     * (buttonGroups); inside setButtonState a local named buttonStates shadows this field.
     */
    val buttonStates: ConfiguratorMenu = ConfiguratorMenu()
    /**
     * Alias of the lateinit buttonContainers field, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    val buttonContainer: TalrerelButtonContainer
        get() = buttonContainers
    val sceneController: ItemPopupView
        get() = sceneControllerLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // Configurator buttons/menus setup
        buttonStates.textLines = if (isBottomMenuUi && isTablet) 1 else 2

        closeButton = findViewById(R.id.fragment_visualization_close)
        helpButton = findViewById(R.id.fragment_visualization_help)
        warningButton = findViewById(R.id.fragment_visualization_warning)
        settingsButton = findViewById(R.id.fragment_visualization_settings)
        // The settings button keeps its layout visibility unless the resource flag turns it on;
        // nothing here ever hides it.
        if (resources.getBoolean(R.bool.enable_configurator_settings)) {
            settingsButton.visibility = View.VISIBLE
        }
        chatButton = findViewById(R.id.fragment_visualization_chat)
        // The chat button is only ever made visible, and only when the chat URL string is not
        // blank.
        if (!app.merged.TextHelpers.stringOf(context, R.string.chat_url).isBlank()) {
            chatButton.visibility = View.VISIBLE
        }
        topBar = VisualizationTopBar(rootView)
        topBar.onCreate(savedInstanceState)

        leftToolboxContainer = findViewById(R.id.visualization_toolbox_left_container)

        rightToolboxContainer = findViewById(R.id.visualization_toolbox_right_container)

        occultationView = findViewById(R.id.fragment_visualization_occultation)
        touchInterceptView = findViewById(R.id.fragment_visualization_touch_intercept)
        buttonContainers = findViewById(R.id.fragment_visualization_controls)
        bottomBarBackground = findViewById(R.id.fragment_visualization_bottom_background)
        if (resources.getBoolean(R.bool.configurator_menu_background)) {
            bottomBarBackground.visibility = View.VISIBLE
            val bottomLayout = buttonContainer.getButtonLayout(OverlaySide.BOTTOM)
            // The background's height follows the bottom layout's row of buttons.
            bottomLayout.addOnLayoutChangeListener(LayoutChangeListener(this, 0))
            // Runs on every layout pass of the bottom row and builds a new drawable each time, so
            // the background's corners keep up with the row's current height.
            bottomLayout.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                val h = (bottom - top) / 2f
                // Top corners only are rounded
                val shape = GradientDrawable().apply {
                    setColor(UiUtils.getColor(context, R.color.button_themable_visualization_bar_background))
                }
                shape.shape = GradientDrawable.RECTANGLE
                // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. With half the height as the radius, a 96 px row gets 48 px top
                // corners, which makes its top ends semicircular.
                shape.cornerRadii = floatArrayOf(h, h, h, h, 0f, 0f, 0f, 0f)
                bottomBarBackground.background = shape
            }
        }
        centerview = VisualizationTutorialHolder(rootView)
        centerview.onCreate(savedInstanceState)
        screenshot = ScreenshotView(rootView)
        // The left and right layouts report their sizes to the same owner, told apart by index 0
        // for left and 1 for right.
        buttonContainer.getButtonLayout(OverlaySide.LEFT)
            .setSizeListener(IndexedOwner(this@VisualizationController, 0))
        buttonContainer.getButtonLayout(OverlaySide.RIGHT)
            .setSizeListener(IndexedOwner(this@VisualizationController, 1))
        // This first read creates the scene controller through the lazy initializer and then
        // forwards the saved state to it.
        sceneController.onCreate(savedInstanceState)
        sceneController.rounded = false
    }

    /**
     * Child views are destroyed first. The two menu maps are then cleared so that a later
     * updateButtons rebuilds its ButtonItems through getOrPut instead of reusing stale ones.
     */
    override fun onDestroy() {
        centerview.onDestroy()
        screenshot.onDestroy()
        topBar.onDestroy()
        sceneController.onDestroy()
        buttonStates.buttonStates.clear()
        buttonStates.buttonGroups.clear()
    }

    /**
     * Returns true when closing open menus changed at least one layout. The non-short-circuit or
     * makes sure every layout is still visited after one of them reports a change.
     */
    fun refreshLayouts(): Boolean {
        var changed = false
        for (layout in buttonContainer.findButtonLayouts(null)) {
            changed = changed or buttonStates.closeOpenMenus(layout as TalrerelButtonLayout, null)
        }
        return changed
    }

    /**
     * With a null file the occultation layer only fades in, and AnimationEndListener runs when the
     * fade ends. With a file, the capture image view is reused if it is already present, otherwise
     * inflated; the layer then fades in and Glide loads the file into the image.
     */
    fun showCapture(file: File?) {
        if (file == null) {
            val transitionAnimator =
                ViewAnimator.createAnimation(occultationView, TransitionType.ALPHA_IN)
            transitionAnimator.onEnd = AnimationEndListener(this)
            transitionAnimator.start()
        } else {
            var image = occultationView.findViewById<TalrerelImageView?>(
                R.id.item_big_room_capture_image
            )
            if (image == null) {
                // The layer is emptied before inflating, so it holds only the capture image.
                // Inflating with attachToRoot false and then calling addView attaches the image
                // exactly once.
                occultationView.removeAllViews()
                image =
                    LayoutInflater.from(context).inflate(
                        R.layout.item_big_room_capture,
                        occultationView,
                        false
                    ) as TalrerelImageView
                occultationView.addView(image)
            }
            ViewAnimator.createAnimation(occultationView, TransitionType.ALPHA_IN)
                .start()
            val request = Glide.with(context).asDrawable()
                .load(file).apply(cacheOptions)
            image.set(request)
        }
    }

    fun scheduleRefresh() {
        // The cast throws ClassCastException if the primary model is not a BasePresenter. When
        // alreadyVisited is false, nothing is posted.
        if (!(ServiceLocator.primaryModel as BasePresenter).alreadyVisited) return
        val path = ServiceLocator.primaryModel.model.pendingEditorState
        // The pending editor state is read now and handed to a_2, which then runs after the root
        // view's current work, on the main thread.
        rootView.post(androidx.constraintlayout.motion.widget.a_2(this, path, 23))
    }

    /**
     * Returns null both when no ButtonItem exists yet for the action and when its item has no
     * view.
     */
    fun findButtonView(button: DrawingAction): View? {
        val buttonState = buttonStates.buttonStates[button]
        return buttonState?.view
    }

    /**
     * Fades the screenshot panel out in the given mode and removes the click listeners from both
     * action views, so taps on them do nothing after this call.
     */
    fun hideScreenshot(animType: AnimationMode) {
        val transitionAnimator =
            ViewAnimator.createAnimation(
                screenshot.panelView.value,
                TransitionType.ALPHA_OUT
            )
        transitionAnimator.mode = animType
        transitionAnimator.start()
        screenshot.secondaryActionView.value.setOnClickListener(null)
        screenshot.actionView.value.setOnClickListener(null)
    }

    fun updateCenterView(distance: DistanceState, orientation: OrientationState) {
        // Dropping callbacks that have not run yet means that, when calls come quickly, only the
        // latest distance and orientation pair reaches the tutorial holder.
        delayedHandler.removeCallbacksAndMessages(null)
        delayedHandler.post(
            androidx.media3.exoplayer.source.l_2(centerview, distance, this, orientation, 2)
        )
    }

    /**
     * Returns an uncommitted transaction with animations set; the caller must add its fragment
     * operations and commit. Bottom-menu UI, or the bypass flag, slides vertically. Otherwise next
     * true enters from the right and leaves to the left, and next false does the reverse.
     */
    fun beginSlideTransaction(
        manager: FragmentManager,
        next: Boolean,
        bypassBottomMenu: Boolean = false
    ): FragmentTransaction {
        val bottomMenu: Boolean = isBottomMenuUi || bypassBottomMenu
        return manager.beginTransaction()
            .setCustomAnimations(
                (if (bottomMenu) R.anim.slide_from_bottom
                else if (next) R.anim.slide_in_right
                else R.anim.slide_in_left),
                (if (bottomMenu) R.anim.slide_to_bottom
                else if (next) R.anim.slide_out_left
                else R.anim.slide_out_right)
            )
    }

    /**
     * getOrPut creates a ButtonItem on the first call for an action, so every action passed here
     * gets an entry. A visible call sets the visible flag and activates the item; a hidden call
     * only deactivates it, leaving the visible flag as it was. showMenu then redisplays the button
     * in the container.
     */
    fun setButtonState(button: DrawingAction, visible: Boolean) {
        val buttonMenu = buttonContainer
        val config = buttonStates

        // Update current state
        val buttonStates: MutableMap<DrawingAction, ButtonItem> = config.buttonStates
        val item = buttonStates.getOrPut(button) { ButtonItem(button) }
        if (visible) {
            item.visible = true
            item.setActive(true)
        } else {
            item.setActive(false)
        }
        config.showMenu(buttonMenu, button, false, null)
    }

    fun updateButtons(buttons: Set<DrawingAction>) {
        // An empty set means refresh every button; otherwise only the blocks for the listed
        // actions run. Each block is independent, so their order does not matter.
        val all = buttons.isEmpty()
        val model = ServiceLocator.primaryModel.model
        val selection = model.currentState

        // Toggle buttons
        if (all || buttons.contains(DrawingAction.MULTI_SELECTION)) {
            val selectionState = selection.multiSelectionState
            // HIDDEN removes the multi-selection button, ENABLED activates it, and any other state
            // shows it deactivated.
            val shown = selectionState !== SelectionState.HIDDEN
            val enabled = selectionState === SelectionState.ENABLED
            val button = DrawingAction.MULTI_SELECTION
            val view = findButtonView(button)
            // The activation flag is stored on the DrawingAction itself and then copied to the
            // view when one exists.
            button.setIsActivated(enabled)
            if (view != null) view.isActivated = button.isActivated
            setButtonState(button, shown)
        }
        if (all || buttons.contains(DrawingAction.PRICE_TOGGLE)) {
            val button = DrawingAction.PRICE_TOGGLE
            val view = findButtonView(button)
            // The price toggle is activated when corrected price display is off; this block never
            // changes its visibility.
            button.setIsActivated(
                !Model.instance().correctedPriceDisplay(selection.catalog)
            )
            if (view != null) view.isActivated = button.isActivated
        }
        if (all || buttons.contains(DrawingAction.THEMES)) { // Buttons depending on configuration selection
            val button = DrawingAction.THEMES
            // The button shows only if the shade config found below is configurable. With a single
            // selection, that furniture must display themes. With several, the first item sets
            // shadeConfig and dressingId, and every later item must share that dressing id.
            // Selected dressing ids 5, 5 and 7 reset to NO_CONFIG at the third item and hide the
            // button. No selection at all keeps NO_CONFIG.
            val themesVisible = if (!ModelConfiguration.isThemeButtonEnabled) {
                false
            } else {
                val configuration = selection.singleSelectedConfiguration
                var shadeConfig = ShadeConfig.NO_CONFIG
                if (configuration != null) {
                    val furniture = configuration.furniture()
                    if (furniture != null && furniture.displayThemes) {
                        shadeConfig = furniture.shadeConfig()
                    }
                } else {
                    val configurations = selection.selectedConfigurations
                    if (configurations.isNotEmpty()) {
                        // All selected furnitures must share the same dressing
                        var dressingId: Long? = null
                        for (i in configurations.indices) {
                            val current = configurations[i]
                            val furniture = current.furniture()
                            if (furniture == null || !furniture.displayThemes) {
                                shadeConfig = ShadeConfig.NO_CONFIG
                                dressingId = null
                            } else if (i == 0) {
                                shadeConfig = current.furniture().shadeConfig()
                                dressingId = current.furniture().dressingId()
                            } else if (dressingId != current.furniture().dressingId()) {
                                shadeConfig = ShadeConfig.NO_CONFIG
                                dressingId = null
                            }
                            // The loop stops at the first failure, so a reset to NO_CONFIG is
                            // never undone by a later item.
                            if (dressingId == null || !shadeConfig.isConfigurable) {
                                break
                            }
                        }
                    }
                }
                shadeConfig.isConfigurable
            }
            setButtonState(button, themesVisible)
        }
        if (all || buttons.contains(DrawingAction.SWITCH_AR)) {
            val button = DrawingAction.SWITCH_AR
            // AR is offered when settings allow AR on rooms, or when the project has no room
            // configuration.
            setButtonState(
                button,
                DataAccess.getVersionData().settings().enableArOnRooms || selection.project.roomConfiguration(
                    false
                ) == null
            )
        }
        if (all || buttons.contains(DrawingAction.ADD_FURNITURE)) {
            var button = DrawingAction.ADD_FURNITURE
            // Without multi-selection no action applies. With nothing selected only add applies.
            // Replace and duplicate need exactly one selected item, and replace also needs that
            // item to have a collection.
            val actions = if (selection.isMultiSelectionAvailable) {
                val configurations = selection.selectedConfigurations
                val multi = configurations.size
                if (multi == 0) FurnitureActions(add = true) else {
                    val enableSingleReplace =
                        multi == 1 && ModelConfiguration.isConfiguratorFurnitureReplaceEnabled && configurations[0]
                            .hasCollection()
                    val enableSingleDuplicate =
                        multi == 1 && ModelConfiguration.isConfiguratorFurnitureDuplicateEnabled
                    val project = selection.project
                    // The number of basic configurations left after deleting the selection. For
                    // example, 3 configurations with 3 selected leaves 0, so deletion then depends
                    // on the visible 3D room or the last-deletion flag.
                    val remaining = project.basicConfigurations().size - multi
                    val enableDelete =
                        (project.environment()
                            .type() === EnvironmentType.ROOM_3D && project.environment()
                            .room()
                            .isVisible || ModelConfiguration.isLastFurnitureDeletionEnabled
                                || remaining > 0)
                    FurnitureActions(
                        duplicate = enableSingleDuplicate,
                        remove = enableDelete,
                        replace = enableSingleReplace
                    )
                }
            } else {
                FurnitureActions()
            }
            // Child actions are collected in a fixed order: add, duplicate, remove, replace. The
            // first becomes the group's main button and the others become its children.
            if (actions.add || actions.duplicate || actions.remove || actions.replace) {
                val children: MutableList<DrawingAction> = ArrayList()
                if (actions.add) children.add(DrawingAction.ADD_FURNITURE)
                if (actions.duplicate) children.add(DrawingAction.DUPLICATE)
                if (actions.remove) children.add(DrawingAction.REMOVE_FURNITURE)
                if (actions.replace) children.add(DrawingAction.REPLACE_FURNITURE)
                val container = buttonContainer
                val groups = buttonStates.buttonGroups
                // The group is looked up under ADD_FURNITURE, but its own key is then used to find
                // the layout and replace the group. When no group is registered, nothing is
                // rebuilt.
                val current = groups[button]
                // Refresh group menus
                if (current != null) {
                    button = current.key
                    val layout = ConfiguratorMenu.findLayoutContaining(container, button)
                    if (layout != null) {
                        val menu: HelpGroup? = if (children.isNotEmpty()) {
                            val view = buttonStates.createButtonView(children[0], layout)
                            val menu = MenuGroup(current.key, view)
                            val menuSize = children.size
                            val keys: MutableList<ButtonItem> = menu.children
                            val groupKey = menu.key
                            for (i in 1 until menuSize) {
                                val menuButton =
                                    buttonStates.createButtonView(children[i], layout)
                                // Children are tagged with the group key so that the menu treats
                                // them as members of this group.
                                menuButton.group = groupKey
                                keys.add(menuButton)
                            }
                            // Throws NullPointerException if the new group exposes no main item.
                            val mainButton = menu.mainItem!!
                            mainButton.visible = true
                            mainButton.setActive(true)
                            val extraButton = menu.extraItem
                            if (extraButton != null) {
                                extraButton.visible = true
                                extraButton.setActive(true)
                            }
                            for (child in keys) {
                                child.visible = true
                                child.setActive(true)
                            }
                            // Registers the rebuilt group under its key, replacing the previous
                            // one, and its rows are what replaceGroup swaps into the layout.
                            groups[groupKey] = menu
                            val rows = menu.buildRows()
                            rows
                        } else {
                            null
                        }
                        layout.replaceGroup(button, menu, null)
                    }
                }
            } else {
                // When no furniture action applies, all four related buttons are deactivated.
                setButtonState(DrawingAction.ADD_FURNITURE, false)
                setButtonState(DrawingAction.REMOVE_FURNITURE, false)
                setButtonState(DrawingAction.REPLACE_FURNITURE, false)
                setButtonState(DrawingAction.DUPLICATE, false)
            }
        }
        if (all || buttons.contains(DrawingAction.POIC)) {
            val button = DrawingAction.POIC
            // POIC needs the displayPoic setting and its feature flag, with the recap banner and
            // separated in-app config both off, and a computed configuration mode other than NONE.
            setButtonState(
                button,
                DataAccess.getVersionData().settings().displayPoic && ModelConfiguration.isPOICButtonEnabled
                        && !ModelConfiguration.isConfiguratorBannerRecapEnabled && !ModelConfiguration.isConfiguratorInAppSeparatedConfigEnabled
                        && ConfigurationSelection.computeModeWithDefaults(selection, false, false, null, 7, null) !== ConfigurationMode.NONE
            )
        }
        if (all || buttons.contains(DrawingAction.CONFIGURE_ACCESSORIES)) {
            val button = DrawingAction.CONFIGURE_ACCESSORIES
            // Accessories show only when the computed mode is IN_APP.
            setButtonState(
                button,
                ConfigurationSelection.computeModeWithDefaults(selection, true, false, null, 4, null) === ConfigurationMode.IN_APP
            )
        }
        if (all || buttons.contains(DrawingAction.CONFIGURE_SHADES)) {
            val button = DrawingAction.CONFIGURE_SHADES
            val configurations = selection.getTargetConfigurations(false, true)
            var modularSelected = false
            for (configuration in configurations) {
                // A single modular configuration hides the shades button; the !! throws if the
                // list holds a null entry.
                if (configuration!!.isModular) {
                    modularSelected = true
                    break
                }
            }
            setButtonState(
                button,
                !modularSelected && ConfigurationSelection.computeMode(
                    configurations,
                    false,
                    true
                ) === ConfigurationMode.IN_APP
            )
        }
        if (all || buttons.contains(DrawingAction.POII)) {
            val button = DrawingAction.POII
            // POII visibility follows whether the current selection allows selecting.
            setButtonState(button, selection.isSelectionAllowed)
        }
        if (all || buttons.contains(DrawingAction.NEXT_PRODUCT)
            || buttons.contains(DrawingAction.PREVIOUS_PRODUCT)
        ) {
            // Next and previous always share one visibility, recomputed when either is requested.
            // It needs navigation enabled and a project with exactly one configuration.
            val visible =
                ModelConfiguration.isConfiguratorNavigationEnabled && selection.project.allConfigurations()
                    .size == 1
            setButtonState(DrawingAction.NEXT_PRODUCT, visible)
            setButtonState(DrawingAction.PREVIOUS_PRODUCT, visible)
        }
        if (all || buttons.contains(DrawingAction.WEB)) {
            val url = DrawingAction.WEB
            val configuration = selection.singleSelectedConfiguration
            // WEB shows only for a single selected, non-room configuration whose furniture has a
            // URL.
            setButtonState(
                url,
                configuration != null && !configuration.isRoom && configuration.hasFurniture()
                        && configuration.furniture().hasUrl()
            )
        }
        if (all || buttons.contains(DrawingAction.BOOKMARKS)) {
            DataAccess.getVersionData()
            // Hidden when bookmarks are off or there is no single non-room selection; otherwise
            // Enabled if that furniture is bookmarked, else Disabled.
            val state = if (ModelConfiguration.isConfiguratorBookmarksEnabled) {
                val configuration = selection.singleSelectedConfiguration
                if (configuration != null && !configuration.isRoom) {
                    if (BookmarkStore.getInstance().isBookmarked(configuration.furniture().id())) {
                        ButtonState.Enabled
                    } else {
                        ButtonState.Disabled
                    }
                } else {
                    ButtonState.Hidden
                }
            } else {
                ButtonState.Hidden
            }
            val button = DrawingAction.BOOKMARKS
            val view = findButtonView(button)
            button.setIsActivated(state === ButtonState.Enabled)
            // The view's activation is only copied when the state says the button is displayed.
            if (view != null && state.isButtonDisplayed) view.isActivated =
                button.isActivated
            setButtonState(button, state.isButtonDisplayed)
        }
        if (all || buttons.contains(DrawingAction.DATASHEET)) {
            val button = DrawingAction.DATASHEET
            DataAccess.getVersionData()
            // The == true comparison makes a missing configuration, catalog or datasheet flag
            // count as false.
            setButtonState(
                button,
                ModelConfiguration.isConfiguratorDatasheetEnabled
                        && selection.singleSelectedConfiguration?.catalog()?.datasheet() == true
            )
        }
        if (all || buttons.contains(DrawingAction.DIRECT_SEND)) {
            val button = DrawingAction.DIRECT_SEND
            // Direct send needs its flag and a selection compatible with the cached catalog.
            setButtonState(
                button,
                ModelConfiguration.isDirectSendWithoutRecapEnabled && selection.isCompatibleWith(
                    ServiceLocator.getCachedCatalog()
                )
            )
        }

        // Project menu
        if (all || buttons.contains(DrawingAction.PROJECT_SAVE)) {
            val button = DrawingAction.PROJECT_SAVE
            // Project save shows only when the project is saved for the user.
            setButtonState(
                button,
                selection.project.isSavedForUser()
            )
        }
        if (all || buttons.contains(DrawingAction.RECAP)) {
            val button = DrawingAction.RECAP
            // Recap shows for admins, when direct send is enabled, or in a non-public app.
            setButtonState(
                button,
                DataAccess.getInstance().isAdmin()
                        || ModelConfiguration.isDirectSendEnabled || !ModelConfiguration.isPublicApp
            )
        }
        if (all || buttons.contains(DrawingAction.VIDEOS)) {
            val button = DrawingAction.VIDEOS
            // A missing configuration or furniture, or an empty video list, hides the videos
            // button.
            setButtonState(
                button,
                ModelConfiguration.areConfiguratorVideosEnabled
                        && selection.singleSelectedConfiguration?.furniture()?.videos?.isNotEmpty() == true
            )
        }
        // Camera-based buttons are only enabled while content is displayed
        if (ServiceLocator.primaryModel.model.mode.useCamera()) {
            // An empty request covers all spread config keys; otherwise only the requested actions
            // that are spread config keys. This changes isEnabled, not visibility, and actions
            // without a view are skipped.
            val set: Collection<DrawingAction> = if (buttons.isEmpty()) ConfiguratorMenu.spreadConfigKeys else {
                val set2 = buttons.filter {
                    ConfiguratorMenu.spreadConfigKeys.contains(it)
                }

                set2
            }
            if (set.isNotEmpty()) {
                val enabled =
                    ServiceLocator.primaryModel.model.userContextState.isContentDisplayed
                for (button in set) {
                    val view = findButtonView(button) ?: continue
                    view.isEnabled = enabled
                }
            }
        }
    }

    companion object {
        val defaultOptions: RequestOptions =
            RequestOptions().sizeMultiplier(UiUtils.defaultTextScale)
        /**
         * Same scaling as defaultOptions, but with memory and disk caching turned off; showCapture
         * loads its images with these options.
         */
        val cacheOptions: RequestOptions =
            RequestOptions().sizeMultiplier(UiUtils.defaultTextScale).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
    }
}
