/*
 * Builds and maintains the rows of the settings screen and links them to preferences, dialogs and
 * the 3D renderer. buildItems clears the shared items list and refills it panel by panel, choosing
 * each panel from resource flags, the logged-in session, version configuration and stored
 * preferences. Each row gets an index equal to its position in the list. Rows that show values
 * which can change after the list is built are also kept in filterItems, so notifyAdapter can
 * re-read them and rebind the whole adapter. Dialog listeners are detached in initialize and
 * attached again in onStart, and the password dialogs send their results back through onValue and
 * fetchValue.
 */
package app.settings

import android.widget.ArrayAdapter
import db.transaction.BookmarkStore
import app.selection.SelectionState as ItemVisibility
import com.google.common.collect.Lists
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.activities.fragments.SettingsFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.launch.DecimalConstants
import app.launch.PriceConstants
import app.launch.BugReportManager.debugMode as isDebugMode
import app.launch.PhotoStyleUtils.isOfflineModeVisible
import tracking.Subscriptions
import session.UserSession
import app.core.ServiceLocator
import app.core.ToolboxSection
import app.db2.DataAccess.Companion.getCatalogData
import app.db2.DataAccess.Companion.getVersionData
import app.dialog.ConfirmDialog
import app.dialog.InputTextDialog
import app.dialog.OsmoseDialogFragment
import app.graph2.GraphNode as BasePresenter
import app.callbacks2.ValueListener as InputCallbacks
import app.callbacks2.InputResult
import app.items.ButtonsItem as ButtonItem
import app.items.DecimalItem
import app.items.Range as DecimalRange
import app.items.TalrerelItem as FooterItem
import app.items.TextValueItem as InfoItem
import app.items.LabelButtonItem
import app.items.LicenseItem
import app.items.Separation as RefreshableItem
import app.items.TitleItem as SectionHeaderItem
import app.items.SeparatorItem
import app.items.SliderItem
import app.items.SpinnerItem
import app.items.SubtitleItem
import app.items.SwitchItem
import app.merged.TextHelpers
import app.prefs.AppPreferences
import app.presentation.state.CatalogArgs
import app.presentation.state.DisplayMode
import presentation.SettingsCallbacks
import presentation.SettingsView
import app.configurator3.RequirementLevel
import app.lifecycle.StoreModeUtils
import strings.isUnset
import java.math.BigDecimal
import java.text.ParseException
import java.util.Date
import app.settings.ReadInitialZoom as ScreenshotDistanceGetter
import app.settings.WriteInitialZoom as ScreenshotDistanceSetter

/**
 * Controller behind the settings list. It implements SettingsCallbacks for the screen and
 * InputCallbacks for the password dialogs: fetchValue checks an entered password, and onValue acts
 * once a dialog reports its value. The view is attached from outside. Most work happens in
 * buildItems, which must run again whenever a condition it reads changes (login state, unlocked
 * password list, store mode), because rows are only built there.
 */
class SettingsController(args: CatalogArgs?) : BaseFragment2(args), SettingsCallbacks,
    InputCallbacks {
    /**
     * The list of rows the screen shows. buildItems clears and refills this same instance rather
     * than replacing it, so anything holding the reference sees the new rows without being handed
     * a new list.
     */
    val items = ArrayList<Any>()
    /**
     * Rows whose values are re-read by notifyAdapter: the rendering filter sliders, the position
     * filter fields and the per-catalog price rows. buildItems adds to this list but never clears
     * it.
     */
    private val filterItems: MutableList<RefreshableItem> = ArrayList(10)
    /**
     * Set once in the init block from the constructor arguments.
     */
    private val displayMode: DisplayMode

    // Dialogs listeners.
    internal val logoutListener = LogoutDialogListener(this)
    /**
     * Each listener is built once with this controller, so onStart can hand the same instance back
     * to a dialog that the fragment manager still holds.
     */
    internal val updateListener = ForceUpdateClickListener(this)
    internal val downloadAllListener = OfflineModeDialogListener(this)
    /**
     * The only listener that is not internal. onStart attaches it to the PASSWORD_UNLOCK dialog,
     * together with this controller as the dialog's repository.
     */
    val passwordUnlockListener = BackPressDialogClickListener(this)
    internal val passwordStoreModeListener = SettingsDialogClickListener(this)
    /**
     * Nullable. notifyAdapter does nothing when it is null and otherwise requires a
     * SettingsFragment, because it reaches the adapter through that cast.
     */
    var view: SettingsView? = null
    /**
     * Disposed in initialize after the dialog callbacks have been cleared.
     */
    val subscriptions = Subscriptions()

    /**
     * Re-applies the render settings of the primary model. The model is cast to BasePresenter only
     * to read its started flag, so a primary model of another type would make the cast throw.
     */
    private fun refreshRenderer() {
        // The scene is refreshed only after the primary presenter has started.
        if ((ServiceLocator.getPrimaryModel() as BasePresenter).started) {
            // Runs only behind the started check, so a filter change made before the scene exists
            // is not pushed to it here.
            ServiceLocator.getPrimaryModel().applyRenderSettings()
        }
    }

    internal fun openStoreMode(storeModeActivated: Boolean) {
        // Store mode switching is delegated to a fresh StoreModeActivator on each call. The flag
        // tells it whether store mode is being turned on or off.
        StoreModeActivator(this, storeModeActivated).invoke()
    }

    /**
     * Detaches this controller from every settings dialog still registered under its tag. The
     * dismiss callback is cleared on all of them, and the repository is cleared on input dialogs,
     * so none keeps a reference back to this controller. onStart attaches them again.
     */
    override fun initialize() {
        // activity!! throws if the controller has no activity, so this must run while one is
        // attached.
        val manager = activity!!.supportFragmentManager
        // Every SettingsDialogType is checked. A missing tag yields null and is skipped by the
        // safe call.
        for (dialogType in SettingsDialogType.values()) {
            (manager.findFragmentByTag(dialogType.tag(this)) as OsmoseDialogFragment?)?.let { dialog ->
                dialog.dismissCallback = null
                (dialog as? InputTextDialog)?.repository = null
            }
        }
        // Subscriptions are disposed only after the callbacks are cleared. A later onStart
        // reattaches the listeners, but it does not recreate subscriptions.
        subscriptions.dispose()
    }

    /**
     * Re-attaches listeners to any dialog that survived under its tag. There are three
     * confirmation dialogs (logout, update, download all) and two password input dialogs. The
     * input dialogs also get this controller as repository, so their check runs through
     * fetchValue.
     */
    override fun onStart() {
        val manager = activity!!.supportFragmentManager
        (manager.findFragmentByTag(SettingsDialogType.LOGOUT.tag(this)) as ConfirmDialog?)?.dismissCallback = logoutListener
        (manager.findFragmentByTag(SettingsDialogType.UPDATE.tag(this)) as ConfirmDialog?)?.dismissCallback = updateListener
        (manager.findFragmentByTag(SettingsDialogType.DOWNLOAD_ALL.tag(this)) as ConfirmDialog?)?.dismissCallback = downloadAllListener
        (manager.findFragmentByTag(SettingsDialogType.PASSWORD_UNLOCK.tag(this)) as InputTextDialog?)?.let { input ->
            input.dismissCallback = passwordUnlockListener
            // The repository is what the input dialog calls fetchValue on, which makes the
            // password check reach this controller.
            input.repository = this
        }
        (manager.findFragmentByTag(SettingsDialogType.PASSWORD_STORE_MODE.tag(this)) as InputTextDialog?)?.let { input ->
            input.dismissCallback = passwordStoreModeListener
            // Same wiring as the unlock dialog. Only the dismiss listener differs, and onValue
            // tells the two dialogs apart by their destination.
            input.repository = this
        }
    }

    /**
     * Refreshes the filter items and notifies the view that the items have been updated.
     */
    internal fun notifyAdapter() {
        // Before the controller is ready nothing is refreshed. buildItems uses the same guard
        // before asking the activity to refresh.
        if (!ready) return
        // Each tracked row reloads its value from its reader using the activity, before the
        // adapter is told to redraw.
        for (filterItem in filterItems) {
            filterItem.refresh(activity!!)
        }
        // Returns early when no view is attached. A view that is not a SettingsFragment makes the
        // cast throw.
        val fragment = (view ?: return) as SettingsFragment
        // Marks every row from 0 up to itemCount as changed, so each one is bound again with the
        // values just reloaded. The list structure is not touched.
        fragment.adapter!!.notifyItemRangeChanged(0, fragment.adapter!!.itemCount)
    }

    /**
     * The destination must be a SettingsDialogType. A null or other value makes the cast throw. A
     * correct unlock password rebuilds the list with the password-protected rows visible. A
     * correct store-mode password turns store mode on.
     */
    override fun onValue(destination: Any?, inputText: String, result: Any?) {
        when (destination as SettingsDialogType) {
            SettingsDialogType.PASSWORD_UNLOCK -> {
                // Passing true rebuilds the full list. Only this method decides when the protected
                // rows appear.
                buildItems(true)
            }
            SettingsDialogType.PASSWORD_STORE_MODE -> {
                StoreModeActivator(this, true).invoke()
            }
            else -> {
                // Ignore click.
            }
        }
    }

    /**
     * Compares the entered text with the stored password, reading a missing stored password
     * through the elvis default. On a match the result carries the entered text as its value.
     * Otherwise the value is null.
     */
    override suspend fun fetchValue(`object`: String): InputResult {
        return if ((AppPreferences.password ?: "") == `object`) {
            InputResult(`object`, R.string.sentence_fail_login)
        } else {
            InputResult(null, R.string.sentence_fail_login)
        }
    }

    /**
     * Builds a spinner row whose entries are the given string resources, each converted to text
     * and capitalized, in vararg order. With low, medium, high, position 0 is low and position 2
     * is high, so the stored value under key follows that order. The row reads its current value
     * through SettingReader(key).
     */
    fun createSpinnerItem(index: Int, name: String, key: String, vararg values: Int): SpinnerItem {
        val adapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item)
        // The resource ids are turned into display strings here, so the adapter holds plain text
        // in the same order as the ids.
        adapter.addAll(values.map {
            TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, it))
        })
        // Sets the layout used for the open dropdown, which differs from the closed row layout
        // given in the constructor.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return SpinnerItem(activity!!, index, name, SettingReader(key), adapter, SpinnerItemSelectedListener(key, 3))
    }

    /** A string of the activity's resources (its flavour's texts). */
    fun activityFlavorString(resId: Int): String = activity!!.getString(resId)

    /**
     * Rebuilds every row from scratch. With false the list is only cleared and stays empty. With
     * true, panels are appended in a fixed order: connection, content, help, tutorial, advanced
     * options, options, about, licenses, footer. Each row's index is builtItems.lastIndex + 1, its
     * future position. On an empty list lastIndex is -1, so the first row gets index 0. The
     * numbers given to MenuItemClickListener (0 to 6 here) tell the button rows apart for that
     * listener.
     */
    fun buildItems(passwordListVisibility: Boolean) {
        // An alias of the items field, not a copy, so every add below changes the shared list.
        val builtItems = items
        builtItems.clear()

        if (passwordListVisibility) {
            // When this resource flag is set, the connection panel, the last catalog update row,
            // the advanced panels and the options panel are all skipped.
            val isPublicApp = readBooleanResource(R.bool.is_public_app)

            // Connection panel.
            if (!isPublicApp) {
                val email = TextHelpers.stringOfPresenter(this, R.string.default_login)
                val password = TextHelpers.stringOfPresenter(this, R.string.default_password)
                // The logout panel appears only when one of the default credential resources is
                // unset. When both are set, the panel is left out.
                if (email.isUnset() || password.isUnset()) {
                    // The 0 separator opens a panel. The license rows further down are divided by
                    // separators with 1 instead.
                    builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
                    builtItems.add(
                        SectionHeaderItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.user_information)
                        )
                    )
                    // Shows the stored login, or empty text when none is stored.
                    builtItems.add(
                        InfoItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.email),
                            AppPreferences.login ?: ""
                        )
                    )
                    // Button row whose click goes to MenuItemClickListener with 0.
                    builtItems.add(
                        ButtonItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.log_out),
                            MenuItemClickListener(this, 0)
                        )
                    )
                }
            }

            // Content panel.
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
            // Header of the content panel, which is added whatever the value of isPublicApp.
            builtItems.add(
                SectionHeaderItem(
                    builtItems.lastIndex + 1,
                    TextHelpers.stringOfPresenter(this, R.string.content_management)
                )
            )
            if (!isPublicApp) {
                // The date is read as raw text from the preferences. A missing entry yields null,
                // and the row then shows "-".
                val lastUpdateText = AppPreferences.preferences.getString("LAST_CACHE_UPDATE", null)
                val lastUpdate: Date? = if (lastUpdateText != null) {
                    try {
                        // Only ParseException is caught. Any other failure from parsing is left to
                        // propagate.
                        TextHelpers.parseStoredDate(lastUpdateText)
                    } catch (e: ParseException) {
                        // An unreadable date is reset.
                        AppPreferences.setLastCacheUpdate(null)
                        // After the stored value is cleared, the row falls back to "-" just as if
                        // no date had been stored.
                        null
                    }
                } else {
                    null
                }
                // The label is capitalized. The value is either the formatted date and time or
                // "-".
                builtItems.add(
                    InfoItem(
                        builtItems.lastIndex + 1,
                        TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.sentence_catalog_last_update)),
                        if (lastUpdate != null) TextHelpers.dateTimeText(lastUpdate) else "-"
                    )
                )
            }

            // Checking login.
            builtItems.add(
                LabelButtonItem(
                    builtItems.lastIndex + 1,
                    if (UserSession.current().isLoggedIn()) TextHelpers.stringOfPresenter(this, R.string.update_catalog) else "",
                    TextHelpers.stringOfPresenter(this, R.string.update_catalog),
                    MenuItemClickListener(this, 4)
                )
            )

            // Catalog loginChooser.
            if (Model.controller().isCatalogAccessChooserEnabled) {
                // As with the update row above, the label text is empty when no user is logged in,
                // while the button text is always shown.
                builtItems.add(
                    LabelButtonItem(
                        builtItems.lastIndex + 1,
                        if (UserSession.current().isLoggedIn()) TextHelpers.stringOfPresenter(this, R.string.catalog_change) else "",
                        TextHelpers.stringOfPresenter(this, R.string.catalog_change),
                        MenuItemClickListener(this, 5)
                    )
                )
            }

            // Offline mode.
            if (isOfflineModeVisible(activity!!.resources, true)) {
                // The app's offline requirement picks the row state. The three REQUIRED levels
                // lead to a status check, and any other level hides the row.
                val level = ServiceLocator.getAppImplementation().offlineRequirement()
                val visibility = when (level) {
                    RequirementLevel.REQUIRED, RequirementLevel.REQUIRED_WITH_MINIMAL_DATA, RequirementLevel.REQUIRED_WITH_PHOTOS -> {
                        // Status is asked for the ALL level. The second argument is false when the
                        // screenshot generator is on.
                        val operabilityState = BookmarkStore.get().getStatus(
                            RequirementLevel.ALL,
                            !ModelConfiguration.isScreenshotGenerator
                        )
                        // Usable data gives DISABLED, which shows the usable-without-connection
                        // text in green. Unusable data gives ENABLED, which shows the
                        // connection-required text in orange.
                        if (operabilityState.isUsable()) ItemVisibility.DISABLED else ItemVisibility.ENABLED
                    }
                    else -> ItemVisibility.HIDDEN
                }
                // A HIDDEN state adds no row at all.
                if (visibility != ItemVisibility.HIDDEN) {
                    // isRequired is passed both to pick texts and colors and as a row argument to
                    // LabelButtonItem.
                    val isRequired = visibility == ItemVisibility.ENABLED
                    // The colors follow the state: orange when a connection is required, light
                    // green otherwise.
                    val color = if (isRequired) R.color.orange_700 else R.color.light_green_700
                    builtItems.add(
                        LabelButtonItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, if (isRequired) R.string.connection_required else R.string.usable_without_connection),
                            TextHelpers.stringOfPresenter(this, R.string.download_all),
                            MenuItemClickListener(this, 6),
                            isRequired,
                            color
                        )
                    )
                }
            }

            // Help panel.
            builtItems.add(
                SwitchItem(
                    activity!!,
                    builtItems.lastIndex + 1,
                    TextHelpers.stringOfPresenter(this, R.string.general_help),
                    ContextMapper,
                    CompoundCheckListener
                )
            )

            // Tutorial panel.
            VideoPlayer.getVideoUrl(activity!!)?.let { videoUrl ->
                builtItems.add(
                    LabelButtonItem(
                        builtItems.lastIndex + 1,
                        TextHelpers.stringOfPresenter(this, R.string.introducing_video),
                        TextHelpers.stringOfPresenter(this, R.string.replay),
                        com.google.android.material.snackbar.a_2(this, videoUrl, 2)
                    )
                )
            }

            // Advanced options panel.
            if (!isPublicApp) {
                // The screenshot rows come only with the screenshot generator flag. They are added
                // right after a separator, without a section header. The two camera angles use
                // FULL_TURN_DEGREES (360) as a bound, with zero or -360 as the other, and output
                // width and height are capped at 9999.
                if (ModelConfiguration.isScreenshotGenerator) {
                    // This separator opens the screenshot rows, which are the only rows here with
                    // no section header.
                    builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))

                    // Horizontal camera angle configuration item.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_view_angle_horizontal),
                            HorizontalViewAngleGetter,
                            HorizontalViewAngleSetter,
                            DecimalRange(0, 3, FULL_TURN_DEGREES, BigDecimal.ZERO)
                        )
                    )

                    // Vertical camera angle configuration item.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_view_angle_vertical),
                            VerticalViewAngleGetter,
                            VerticalViewAngleSetter,
                            DecimalRange(0, 3, FULL_TURN_DEGREES, FULL_TURN_DEGREES.negate())
                        )
                    )

                    // Distance to center item.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_distance),
                            ScreenshotDistanceGetter,
                            ScreenshotDistanceSetter,
                            DecimalRange(1, 1, BigDecimal(2), BigDecimal(0.5))
                        )
                    )

                    // FOV factor.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_fov_factor),
                            ReadFovFactor,
                            WriteFovFactor,
                            DecimalRange(1, 1, BigDecimal(6), BigDecimal(1))
                        )
                    )

                    // Output width.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_resolution_x),
                            ReadScreenshotOutputWidth,
                            ScreenshotWidthWriter,
                            DecimalRange(0, 4, BigDecimal(9999), BigDecimal.ZERO)
                        )
                    )

                    // Output height.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_resolution_y),
                            ScreenshotHeightReader,
                            ScreenshotHeightSetter,
                            DecimalRange(0, 4, BigDecimal(9999), BigDecimal.ZERO)
                        )
                    )
                    // The transparent flag is read and written through two objects, not through a
                    // controller-bound listener.
                    builtItems.add(
                        SwitchItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_transparent),
                            TransparentFlagGetter,
                            TransparentToggleListener
                        )
                    )
                    // The overlay choices come straight from a string array, so a stored position
                    // refers to that array's order.
                    val interfaceSpinnerAdapter =
                        ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item)
                    // The spread turns the resource array into varargs for listOf, keeping its
                    // order.
                    interfaceSpinnerAdapter.addAll(
                        listOf(*readStringArrayResource(R.array.tools_screenshot_overlay_values))
                    )
                    // Dropdown layout for the overlay spinner.
                    interfaceSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Selections are sent to SpinnerItemSelectedListener with 2, while
                    // ContextEngineGetter gives the current position.
                    builtItems.add(
                        SpinnerItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_overlay),
                            ContextEngineGetter,
                            interfaceSpinnerAdapter,
                            SpinnerItemSelectedListener(this, 2)
                        )
                    )
                    // The dimension choices come from their own array, whose order fixes the
                    // meaning of each position.
                    val screenshotSpinnerAdapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item)
                    // Array order is kept, so adapter positions match the array indexes.
                    screenshotSpinnerAdapter.addAll(
                        listOf(*readStringArrayResource(R.array.tools_screenshot_dimensions_values))
                    )
                    // Dropdown layout for the dimensions spinner.
                    screenshotSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Uses SpinnerItemSelectedListener with 1, which sets this row apart from the
                    // overlay spinner that uses 2.
                    builtItems.add(
                        SpinnerItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_screenshot_dimensions),
                            ScreenshotDimensionsGetter,
                            screenshotSpinnerAdapter,
                            SpinnerItemSelectedListener(this, 1)
                        )
                    )

                }
                // Rendering filters.
                val displayAdvancedSettings =
                    getVersionData().getConfiguration().displayAdvancedSettings
                // The rendering filter panel shows either when the version configuration allows
                // advanced settings or when the app check on the activity passes.
                val canUseFilter = displayAdvancedSettings || TalrerelApplication.isModeleurApp(activity!!)
                // The three sliders below are added to filterItems, so notifyAdapter reloads their
                // positions, for example after the default rendering button changes the values.
                // Their ranges are -0.3 to 1.0 for luminosity, 0 to 5 for contrast and 0 to 10 for
                // saturation.
                if (canUseFilter) {
                    // Rendering filters panel.
                    builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
                    // Header of the rendering filters panel, placed after its separator.
                    builtItems.add(
                        SectionHeaderItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_rendering_filters)
                        )
                    )

                    // Luminosity filter.
                    builtItems.add(
                        SliderItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.tools_luminosity)),
                            -0.3,
                            1.0,
                            LuminosityReader,
                            LuminosityChangeHandler(this)
                        ).also { filterItems.add(it) }
                    )

                    // Contrast filter.
                    builtItems.add(
                        SliderItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.tools_contrast)),
                            0.0,
                            5.0,
                            ContrastValueReader,
                            ContrastChangeHandler(this)
                        ).also { filterItems.add(it) }
                    )

                    // Saturation filter.
                    builtItems.add(
                        SliderItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.tools_saturation)),
                            0.0,
                            10.0,
                            SaturationReader,
                            SaturationSliderListener(this)
                        ).also { filterItems.add(it) }
                    )

                    // Default rendering filters.
                    builtItems.add(
                        ButtonItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.capitalizeFirst(TextHelpers.stringOfPresenter(this, R.string.tools_default_rendering)),
                            MenuItemClickListener(this, 1)
                        )
                    )

                }


                // Position filter configuration panel.
                if (readBooleanResource(R.bool.enable_rd_functionnalities)) {
                    // The position filter panel is controlled only by a boolean resource, separate
                    // from the rendering filter rule above.
                    builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
                    // Header of the position filter panel.
                    builtItems.add(
                        SectionHeaderItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.filters)
                        )
                    )

                    // Default values.
                    builtItems.add(
                        ButtonItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.default_values),
                            MenuItemClickListener(this, 2)
                        )
                    )

                    // Cutoff order.
                    val orderSpinnerAdapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item)
                    // The order choices come from filter_order_values, in array order.
                    orderSpinnerAdapter.addAll(
                        listOf(*readStringArrayResource(R.array.filter_order_values))
                    )
                    // Dropdown layout for the order spinner.
                    orderSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Its current position comes from FilterOrderIndex bound to this controller.
                    // It is tracked in filterItems, so a reset to default values shows up after
                    // notifyAdapter.
                    builtItems.add(
                        SpinnerItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_order),
                            FilterOrderIndex(this),
                            orderSpinnerAdapter,
                            SpinnerItemSelectedListener(this, 0)
                        ).also { filterItems.add(it) }
                    )

                    // Rotation.
                    builtItems.add(
                        SubtitleItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_rotation)
                        )
                    )
                    // The rotation and translation groups reuse the same three labels (Fcutoffmin,
                    // beta, dcutoff). Only the subtitle row placed before each group tells them
                    // apart on screen. Each field takes its bounds from the matching
                    // DecimalConstants pair.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_Fcutoffmin),
                            RotationMinCutoffReader,
                            RotationMinCutoffSetter(this),
                            DecimalRange(3, 3, DecimalConstants.ROTATION_FCUTOFF_MAX, DecimalConstants.ROTATION_FCUTOFF_MIN)
                        ).also { filterItems.add(it) }
                    )
                    // Rotation beta field, bounded by the ROTATION_BETA constants.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_beta),
                            RotationBetaCutoffReader,
                            RotationBetaCutoffSetter(this),
                            DecimalRange(3, 3, DecimalConstants.ROTATION_BETA_MAX, DecimalConstants.ROTATION_BETA_MIN)
                        ).also { filterItems.add(it) }
                    )
                    // Rotation dcutoff field. It passes 2 where its two siblings pass 3 as the
                    // second DecimalRange argument.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_dcutoff),
                            RotationFilterReader,
                            RotationFilterChangeHandler(this),
                            DecimalRange(3, 2, DecimalConstants.ROTATION_DCUTOFF_MAX, DecimalConstants.ROTATION_DCUTOFF_MIN)
                        ).also { filterItems.add(it) }
                    )

                    // Translation.
                    builtItems.add(
                        SubtitleItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_translation)
                        )
                    )
                    // First translation field, with the same label as the rotation Fcutoffmin row
                    // above it.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_Fcutoffmin),
                            TranslationCutoffReader,
                            TranslationChangeHandler(this),
                            DecimalRange(3, 3, DecimalConstants.TRANSLATION_FCUTOFF_MAX, DecimalConstants.TRANSLATION_FCUTOFF_MIN)
                        ).also { filterItems.add(it) }
                    )
                    // Translation beta field, bounded by the TRANSLATION_BETA constants.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_beta),
                            ReadTranslationFilterBeta,
                            TranslationBetaSetter(this),
                            DecimalRange(3, 3, DecimalConstants.TRANSLATION_BETA_MAX, DecimalConstants.TRANSLATION_BETA_MIN)
                        ).also { filterItems.add(it) }
                    )
                    // Translation dcutoff field. Like the rotation dcutoff field, it passes 2 as
                    // the second DecimalRange argument.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_filter_dcutoff),
                            TranslationCutoffReader2,
                            TranslationCutoffSetter(this),
                            DecimalRange(3, 2, DecimalConstants.TRANSLATION_DCUTOFF_MAX, DecimalConstants.TRANSLATION_DCUTOFF_MIN)
                        ).also { filterItems.add(it) }
                    )
                }

                // Prices management panel.
                if (getVersionData().getConfiguration().enableProApp && ModelConfiguration.arePricesEnabled) {
                    // The prices panel needs both the version configuration flag and the prices
                    // flag of the model configuration.
                    builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
                    // Header of the prices management panel.
                    builtItems.add(
                        SectionHeaderItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.prices_management)
                        )
                    )
                    // The catalog list is read once here. The same list feeds both the default
                    // values button and the per-catalog rows, so they match.
                    val catalogs = getCatalogData().listCatalogs(false)
                    // With a single catalog no name subtitles are added. With two or more, each
                    // catalog's rows start with its name.
                    val displayCatalogName = catalogs.size > 1

                    // Default values.
                    builtItems.add(
                        ButtonItem(
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.default_values),
                            com.google.android.material.snackbar.a_2(catalogs, this, 1)
                        )
                    )

                    // Items per catalog.
                    catalogs.forEach { catalog ->
                        if (displayCatalogName) {
                            // Subtitle carrying the catalog name, added only when there are
                            // several catalogs.
                            builtItems.add(
                                SubtitleItem(
                                    builtItems.lastIndex + 1,
                                    catalog.name
                                )
                            )
                        }
                        // Each catalog gets its own display-prices switch, read and written for
                        // that catalog, and tracked so notifyAdapter can reload it.
                        builtItems.add(
                            SwitchItem(
                                activity!!,
                                builtItems.lastIndex + 1,
                                TextHelpers.stringOfPresenter(this, R.string.display_prices),
                                CatalogSettingsProvider(catalog),
                                CatalogToggleListener(this, catalog)
                            ).also { filterItems.add(it) }
                        )

                        // Always display currency.
                        if (readBooleanResource(R.bool.enable_always_display_prices_in)) {
                            // The currency switch appears only when the catalog's currency differs
                            // from the default one. A catalog already in the default currency gets
                            // no row.
                            val catalogCurrency: String = catalog.safeCurrency()
                            // Compared as strings, so any difference in the text counts as a
                            // different currency.
                            if (catalogCurrency != AppPreferences.defaultCurrency) {
                                // The label is the resource text, a space and the default currency
                                // code, so "always display prices in" with EUR becomes "always
                                // display prices in EUR".
                                val label: String = StringBuilder(
                                    TextHelpers.stringOfPresenter(this, R.string.always_display_prices_in)
                                ).append(" ").append(AppPreferences.defaultCurrency).toString()
                                // Reads and writes this catalog's setting, and is tracked in
                                // filterItems.
                                builtItems.add(
                                    SwitchItem(
                                        activity!!,
                                        builtItems.lastIndex + 1,
                                        label,
                                        CatalogCurrencyReader(catalog),
                                        CatalogCurrencyToggleListener(this, catalog)
                                    ).also { filterItems.add(it) }
                                )
                            }
                        }
                        // The coefficient field is left out when hide_price_coefficient is set.
                        // Otherwise its bounds come from the PriceConstants pair.
                        if (!readBooleanResource(R.bool.hide_price_coefficient)) {
                            // The value is read through CorrectedPriceCoefficient and written
                            // through SetCatalogCurrency, both bound to this catalog.
                            builtItems.add(
                                DecimalItem(
                                    activity!!,
                                    builtItems.lastIndex + 1,
                                    TextHelpers.stringOfPresenter(this, R.string.catalog_coefficient),
                                    CorrectedPriceCoefficient(catalog),
                                    SetCatalogCurrency(catalog),
                                    DecimalRange(2, 3, PriceConstants.MAX_COEFFICIENT, PriceConstants.MIN_COEFFICIENT)

                                ).also { filterItems.add(it) }
                            )
                        }
                    }
                }
            }

            // Options panel.
            if (!isPublicApp) {
                // The options panel has the same isPublicApp guard as the panels above it, but it
                // is added after them.
                builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
                // Header of the advanced settings panel.
                builtItems.add(
                    SectionHeaderItem(
                        builtItems.lastIndex + 1,
                        TextHelpers.stringOfPresenter(this, R.string.advanced_settings)
                    )
                )
                // Stored under RENDERER_QUALITY as position 0, 1 or 2, for low, medium and high.
                builtItems.add(
                    createSpinnerItem(
                        builtItems.lastIndex + 1,
                        TextHelpers.stringOfPresenter(this, R.string.rendering_quality),
                        "RENDERER_QUALITY",
                        R.string.low, R.string.medium, R.string.high
                    )
                )
                // Same three choices, stored under RENDERER_CAMERA_SENSIBILITY.
                builtItems.add(
                    createSpinnerItem(
                        builtItems.lastIndex + 1,
                        TextHelpers.stringOfPresenter(this, R.string.renderer_sensibility),
                        "RENDERER_CAMERA_SENSIBILITY",
                        R.string.low, R.string.medium, R.string.high
                    )
                )

                // Visualization mode.
                if (AppPreferences.getAvailableModes(activity!!)
                        .contains(Mode3d.AR) && isDebugMode && !TalrerelApplication.isModeleurApp(activity!!)
                ) {
                    // The visualization mode spinner is added only when AR is among the available
                    // modes, the debug flag is on and the app check fails.
                    val spinnerAdapter = ArrayAdapter<String>(activity!!, android.R.layout.simple_spinner_item)
                    // A mutable copy is made so that an entry can be removed without touching the
                    // resource array.
                    val indices: MutableList<String> =
                        Lists.newArrayList(listOf(*readStringArrayResource(R.array.tools_catalog_view_mode)))
                    // The available modes are read again for this flag. The same value is given to
                    // both the reader and the listener, so they map positions the same way.
                    val extendedViewModes = AppPreferences.getAvailableModes(activity!!).contains(Mode3d.AR)
                    if (!extendedViewModes) {
                        // Drops the second array entry, which moves every later entry up by one
                        // position.
                        indices.removeAt(1)
                    }
                    // Entries are added after any removal, so adapter positions match the trimmed
                    // list.
                    spinnerAdapter.addAll(indices)
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    builtItems.add(
                        SpinnerItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.tools_visualization_mode),
                            ViewerModeIndexReader(extendedViewModes),
                            spinnerAdapter,
                            VisualizationModeListener(this, extendedViewModes)
                        )
                    )
                }

                // Total furniture count (maximum configuration size).
                if (getVersionData().isCompositionEnabled()) {
                    // The maximum composition size row appears only when composition is enabled in
                    // the version data.
                    builtItems.add(
                        DecimalItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.maximum_furniture_composition),
                            MaxCountGetter,
                            MaxConfigurationCountAction,
                            DecimalRange(0, 2, BigDecimal(99), BigDecimal.ONE)
                        )
                    )
                }

                // Store mode.
                if (StoreModeUtils.getStoreMode(activity!!).isAvailable) {
                    // Turning the switch goes through the password toggle listener, which works
                    // with the PASSWORD_STORE_MODE dialog that onValue handles.
                    builtItems.add(
                        SwitchItem(
                            activity!!,
                            builtItems.lastIndex + 1,
                            TextHelpers.stringOfPresenter(this, R.string.store_mode),
                            StoreModeEnabledGetter,
                            StoreModePasswordToggleListener(this)
                        )
                    )
                }
            }
            // The about panel is added whenever the list is built, whatever the public-app flag.
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
            // Header of the about panel.
            builtItems.add(
                SectionHeaderItem(
                    builtItems.lastIndex + 1,
                    TextHelpers.stringOfPresenter(this, R.string.about)
                )
            )
            // The terms-of-use row is added only when the company name resource has text.
            if (TextHelpers.stringOfPresenter(this, R.string.terms_of_use_company_name).length > 0) {
                // Uses the same text for label and button, and sends its click to
                // MenuItemClickListener with 3.
                builtItems.add(
                    LabelButtonItem(
                        builtItems.lastIndex + 1,
                        TextHelpers.stringOfPresenter(this, R.string.display_cgu),
                        TextHelpers.stringOfPresenter(this, R.string.display_cgu),
                        MenuItemClickListener(this, 3)
                    )
                )
            }
            // The version text ends in "cached" or "direct", depending on the model controller's
            // cached JSON flag.
            builtItems.add(
                InfoItem(
                    builtItems.lastIndex + 1,
                    TextHelpers.stringOfPresenter(this, R.string.software_version),
                    "11362-" + if (Model.controller().isCachedJsonEnabled) "cached" else "direct"
                )
            )

            // Licenses panel.
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
            // Header of the licenses panel.
            builtItems.add(
                SectionHeaderItem(
                    builtItems.lastIndex + 1,
                    TextHelpers.stringOfPresenter(this, R.string.licenses)
                )
            )
            // Each license row names a raw resource with the license text and a title. Most rows
            // share one license file.
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "Apache Commons IO"
                )
            )
            // Separators passed 1 sit between license rows. The panels themselves start with
            // separators passed 0.
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "Efficient Java Matrix Library"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "ExoPlayer"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "Flexible Adapter"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.glide_license,
                    "Glide"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "Guava"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "libGDX"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "OkHttp"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.fonts,
                    TextHelpers.stringOfPresenter(this, R.string.font_licenses)
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "Retrofit"
                )
            )
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 1))
            builtItems.add(
                LicenseItem(
                    builtItems.lastIndex + 1,
                    R.raw.apache_2_license,
                    "RxAndroid"
                )
            )

            // The footer, then a closing separator of type 0, end the list.
            builtItems.add(FooterItem(builtItems.lastIndex + 1))
            builtItems.add(SeparatorItem(builtItems.lastIndex + 1, 0))
        }
        // The activity is asked to refresh the settings section only once the controller is ready.
        // Before that the items are built but not pushed.
        if (ready) {
            activity!!.refresh(ToolboxSection.SETTINGS)
        }
    }

    /** The AR filter values changed: the scene is drawn again with them. */
    fun onFilterSettingsChanged() = refreshRenderer()

    /** The terms of use dialog was closed: the rows are re-read with the stored choices. */
    fun onDialogButtonClicked() = notifyAdapter()

    /** How the settings list is laid out: full screen, or as a panel of the configurator. */
    enum class Mode {
        // Chosen by settingsMode: any instance key other than the visualization one gives DRAWER.
        DRAWER,
        VISUALIZATION,
    }

    /**
     * Worked out on every read from instanceKey, so it follows that key and is not stored.
     */
    val settingsMode: Mode
        get() = if (instanceKey == CatalogArgs.SETTINGS_IN_VISUALIZATION) Mode.VISUALIZATION else Mode.DRAWER

    companion object {
        /**
         * 360, used as the bound for both camera angle fields.
         */
        private val FULL_TURN_DEGREES = BigDecimal(360)

        /**
         * Gives access to the private refreshRenderer from outside the class, including the
         * started check.
         */
        @JvmStatic
        fun refreshRenderer(controller: SettingsController) = controller.refreshRenderer()

        /**
         * Returns the view field as it is, which may be null.
         */
        @JvmStatic
        fun getView(controller: SettingsController): SettingsView? = controller.view
    }

    /**
     * Sets displayMode once, after the property initializers have run.
     */
    init {
        // Compares by identity: only the SETTINGS_IN_ACTIVITY instance itself gives FULL_MODE. A
        // null or any other argument gives LIVE_MODE.
        displayMode = if (args === CatalogArgs.SETTINGS_IN_ACTIVITY) DisplayMode.FULL_MODE else DisplayMode.LIVE_MODE
    }
}
