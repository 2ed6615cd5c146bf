/*
 * Answers the configurator engine's platform queries on Android and forwards its UI requests to
 * whatever screen objects are currently attached. Feature flags, numbers, colors and enum modes
 * are read from app resources, stored preferences or build flags on each call; only the
 * direct-sender style is cached. UI work goes through the mutable presenter (controller),
 * hostActivity and appCompatActivity references. Most methods quietly do nothing when the
 * reference they need is null, but launchConfigurator, validateCheckboxState and the !!
 * dereferences throw instead. Enum settings go through ResourceChooser with an explicit fallback
 * value, and numeric settings are returned as BigDecimal.
 */
package app.bootstrap

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.BoolRes
import androidx.annotation.FractionRes
import androidx.annotation.IntegerRes
import androidx.appcompat.app.AppCompatActivity
import app.android.AndroidUtils
import app.cache.service.AppBootstrap
import app.callback.ModeCallback
import app.configurator3.RequirementLevel
import app.configurator4.LoadingScreenState
import app.core.FeatureFlag
import app.core.NumericParameter
import app.core.PoiType
import app.core.ToolboxSection
import app.core.options.CartMode
import app.diagnostics.ErrorReport
import feedback.FeedbackKind
import app.files.ControllerBase
import app.fragments.bindings.ScreenshotatorButtonsUpdater
import geometry.RectBounds
import app.graphics.ScreenshotPixmap
import app.helpers.ResourceChooser
import app.permissions.PermissionHelper
import app.prefs.AppPreferences
import colors.Color4
import scene.animation.PoiDisplayOptions
import scene.animation.ToolbarMode
import scene.animation.ToolbarType
import app.settings.ConfiguratorPresenter
import app.settings.DismissWaitingDialog
import app.settings.ShowWaitingDialog
import app.settings2.DisplayPreferences
import text.StringUtils
import androidx.core.content.ContextCompat as ColorUtils
import app.utils.DirectSenderStyle
import app.utils.DirectSenderStyleCache
import app.bootstrap.VisualizationLauncher as ConfiguratorLaunchAction
import app.bootstrap.ThrottledToast as MessageRunnable
import flags.RuntimeFlags
import com.badlogic.gdx.Gdx
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.ConfiguratorActivity
import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.TalrerelFileProvider
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.api.ApiMode
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import java.io.File
import java.lang.ref.WeakReference
import java.math.BigDecimal
import kotlin.math.max
import kotlin.math.min

/**
 * Android implementation of the configurator controller.
 *
 * Resolves configurator settings from Android resources and stored preferences, and forwards
 * UI requests to the current activity and controller.
 */
internal class ConfiguratorBridge internal constructor(private val context: Context) : ControllerBase(context) {
    /**
     * The companion object is itself an ActivityTracker instance, so the members it inherits are
     * reached through the class name rather than through a bridge instance.
     */
    companion object : ActivityTracker()

    // ------------------------------------------------------------------
    // Core wiring between Android activity system and configurator engine
    // ------------------------------------------------------------------

    /** Controller instance driving configurator logic and state. */
    var controller: ConfiguratorPresenter? = null

    /** Hosting activity used for launchers, errors and refreshes. */
    var hostActivity: BaseActivity? = null

    /**
     * Holds the Toast only weakly, so keeping this reference does not stop the garbage collector
     * from freeing the Toast; callers must handle a null get().
     */
    @JvmField
    var activityRef: WeakReference<Toast>? = null

    @JvmField
    var lastEventTime: Long = 0

    /** Current AppCompat activity used for dialogs, sharing and permission checks. */
    @JvmField
    var appCompatActivity: AppCompatActivity? = null

    /**
     * Checks a permission against the current activity.
     *
     * Returns false when no activity is available.
     */
    override fun hasPermission(permission: String): Boolean {
        // The let block runs only when an activity is attached; otherwise the elvis operator turns
        // the null into false, so permission checks made before an activity exists always fail.
        return appCompatActivity?.let {
            AndroidUtils.hasPermission(it, permission)
        } ?: false
    }

    /**
     * Computes the screen areas (x, y, width, height) left free by the toolbar, the part chooser
     * and the zoom bar.
     *
     * The layout depends on whether the configurator menu is displayed at the bottom, on the
     * part chooser column count and on the optional top recap banner.
     */
    override fun computeLayoutRects(
        toolbarBounds: RectBounds,
        chooserBounds: RectBounds,
        zoomBarBounds: RectBounds,
    ) {
        // When no presenter is set, the method returns without writing anything, so all three
        // bounds objects keep whatever values the caller put in them.
        controller?.let { c ->
            with(c.activity!!) {
                // Resources come from the presenter's activity, so resource qualifiers such as
                // orientation or tablet size decide the values read below.
                val res = resources
                // This one boolean picks between the two layout branches further down; the same
                // resource also answers ENABLE_CONFIGURATOR_BOTTOM_UI in isPreferenceEnabled.
                val bottomUI = res.getBoolean(R.bool.configurator_menu_bottom_ui)

                // The size comes from libGDX's graphics backbuffer in pixels, not from the Android
                // display, so every dimension mixed with it below is also converted to pixels.
                val screenSize = Point(Gdx.graphics.width, Gdx.graphics.height)

                // 80dp is converted to pixels, truncated to a whole number by toInt, then turned
                // back into a float. For example, at density 2.625 this gives 210f, and at density
                // 2.0 it gives 160f.
                val toolbarHitboxSize =
                    TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, resources.displayMetrics)
                        .toInt()
                        .toFloat()

                // The zoom-bar margin is the detail photo size plus 12dp, truncated to whole
                // pixels. For example, a 200px photo at density 2.0 gives 200 + 24 = 224f.
                val zoomBarHitBoxSize =
                    (
                        res.getDimensionPixelOffset(R.dimen.popup_detail_photo_size) +
                            TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
                                .toInt()
                    ).toFloat()

                // Takes the largest column count of the three chooser lists, so a single
                // multi-column list is enough to select the wider chooser dimension below.
                val chooserColumnCount =
                    max(
                        res.getInteger(R.integer.part_chooser_accessories_recyclers_columns),
                        max(
                            res.getInteger(R.integer.part_chooser_shades_recyclers_columns),
                            res.getInteger(R.integer.part_chooser_themes_recyclers_columns),
                        ),
                    )

                // The chooser area is 1.2 times the chooser dimension. Bottom UI uses the chooser
                // height; otherwise the width is used, with the multi-column width when any list
                // has more than one column. For example, a 300px dimension gives 360f.
                val chooserHitAreaSize =
                    1.2f *
                        res.getDimensionPixelOffset(
                            if (bottomUI) {
                                R.dimen.part_chooser_height
                            } else if (chooserColumnCount > 1) {
                                R.dimen.part_chooser_multiple_columns_width
                            } else {
                                R.dimen.part_chooser_width
                            },
                        )

                val toolbarHeight = res.getDimensionPixelOffset(R.dimen.visualization_top_bar_height).toFloat()
                // Adds the recap banner height only when the banner is enabled. For example, a
                // 112px bar plus a 48px banner gives 160f, and with the banner off it stays 112f.
                val toolbarAndBannerHeight =
                    if (res.getBoolean(R.bool.enable_configurator_top_recap_banner)) {
                        toolbarHeight +
                            res.getDimensionPixelOffset(
                                R.dimen.visualization_top_bar_recap_banner_height,
                            )
                    } else {
                        toolbarHeight
                    }

                // With the menu at the bottom, every area spans the full screen width, and only
                // the vertical extent shrinks by the bar heights and the hit sizes.
                if (bottomUI) {
                    toolbarBounds.left = 0f
                    toolbarBounds.right = screenSize.x.toFloat()
                    toolbarBounds.top = toolbarHitboxSize
                    // Example with a 1920px-high screen, a 112px toolbar with no banner and a
                    // 160px hitbox: 1920 - 112 - 160 = 1648. The max clamps small screens to 0
                    // rather than a negative extent.
                    toolbarBounds.bottom = max(0f, screenSize.y - toolbarAndBannerHeight - toolbarHitboxSize)

                    chooserBounds.left = 0f
                    chooserBounds.right = screenSize.x.toFloat()
                    chooserBounds.top = chooserHitAreaSize
                    // Continuing the example with a 360px chooser area: 1920 - 112 - 360 = 1448.
                    chooserBounds.bottom = max(0f, screenSize.y - toolbarAndBannerHeight - chooserHitAreaSize)

                    // The zoom bar shares the toolbar's horizontal extent in both branches, so any
                    // change to the toolbar's left or right values moves the zoom bar as well.
                    zoomBarBounds.left = toolbarBounds.left
                    zoomBarBounds.right = toolbarBounds.right

                    // The min keeps the offset within the screen height. With the 224px example,
                    // top becomes 224 and bottom becomes 1920 - 112 - 224 = 1584.
                    zoomBarBounds.top = min(screenSize.y.toFloat(), zoomBarHitBoxSize)
                    zoomBarBounds.bottom = max(0f, screenSize.y - toolbarAndBannerHeight - zoomBarHitBoxSize)
                } else {
                    // In the side layout the toolbar is inset by one hitbox on the left, and its
                    // extent loses two hitboxes. For a 1080px-wide screen with a 160px hitbox,
                    // left is 160 and right is 1080 - 320 = 760.
                    toolbarBounds.left = min(screenSize.x.toFloat(), toolbarHitboxSize)
                    toolbarBounds.right = max(0f, screenSize.x - toolbarHitboxSize * 2)
                    toolbarBounds.top = 0f
                    // Vertically only the top bar, plus the banner when enabled, is removed. For
                    // example, 1920 - 112 = 1808.
                    toolbarBounds.bottom = max(0f, screenSize.y - toolbarAndBannerHeight)

                    chooserBounds.left = 0f
                    // The chooser sits on one side, so only its area is taken off the width. For
                    // example, 1080 - 360 = 720 when the single-column width is 300px.
                    chooserBounds.right = max(0f, screenSize.x - chooserHitAreaSize)
                    chooserBounds.top = 0f
                    chooserBounds.bottom = max(0f, screenSize.y - toolbarAndBannerHeight)

                    zoomBarBounds.left = toolbarBounds.left
                    zoomBarBounds.right = toolbarBounds.right
                    zoomBarBounds.top = min(screenSize.y.toFloat(), zoomBarHitBoxSize)
                    zoomBarBounds.bottom = max(0f, screenSize.y - toolbarAndBannerHeight - zoomBarHitBoxSize)
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Activity bootstrap logic
    // ------------------------------------------------------------------

    /**
     * Launches the configurator from the current activity.
     *
     * The launch runs right away when the permission helper allows it.
     */
    override fun launchConfigurator() {
        // The elvis operator fires only when appCompatActivity is null. The run block ends in an
        // if without an else, which evaluates to Unit rather than null, so a denied permission
        // check never reaches the throw.
        appCompatActivity
            ?.run {
                // The action gets the bridge itself rather than the activity, so it is built fresh
                // on each call and can reach the controller and the activity through this object.
                val launchAction =
                    ConfiguratorLaunchAction(this@ConfiguratorBridge)
                // The action is handed to the permission helper and is invoked here only when
                // ensurePermissions returns true. When it returns false, this method does not
                // launch anything.
                if (PermissionHelper.ensurePermissions(this, launchAction)) launchAction()
            } ?: throw IllegalStateException(
            "No activity currently running, " + "cannot launch the configurator !",
        )
    }

    /**
     * Returns false, and posts a follow-up on the loading layout, when the loading checkbox
     * exists and is not checked.
     */
    override fun validateCheckboxState(): Boolean {
        // The property is copied into a local so that smart casts stay valid even though the field
        // is a mutable var that could change between the checks below.
        val controller = controller
        // With no presenter attached the check passes, so callers can go on without waiting for a
        // loading screen.
        return if (controller == null) {
            true
        } else {
            // check throws IllegalStateException when a presenter is attached but not ready, so
            // this method must only be called after the presenter reports isReady.
            check(controller.isReady) {
                "The controller is not ready"
            }

            val loadingState = controller.loadingState
            val views = loadingState.binding

            val checkBox = views.loadingCheckbox

            // A layout without a checkbox, or a ticked checkbox, lets the caller continue straight
            // away.
            if (checkBox == null) {
                true
            } else if (checkBox.isChecked) {
                true
            } else {
                // This throws NullPointerException if the checkbox exists but the loading layout
                // is null.
                val layout = views.loadingLayout!!
                // post queues postCheck on the view's message queue, so it runs on a later
                // UI-thread pass, after this method has already returned false to its caller.
                layout.post { loadingState.postCheck() }
                false
            }
        }
    }

    /**
     * Posts a dialog event with a callback to the controller.
     */
    override fun showDialog(
        dialogType: LoadingScreenState,
        callback: ModeCallback?,
    ) {
        // Both dialog methods do nothing without a presenter. The event is pushed into the
        // presenter's eventQueue instead of acting on views directly.
        val controller = controller
        if (controller != null) {
            ShowWaitingDialog(
                controller,
                dialogType,
                callback,
            ).let { controller.eventQueue.onNext(it) }
        }
    }

    /**
     * Posts a dialog event of the given type to the controller.
     */
    override fun showDialogForType(dialogType: LoadingScreenState) {
        val controller = controller
        if (controller != null) {
            // Unlike showDialog, this wraps the type in a DismissWaitingDialog event and carries
            // no callback.
            DismissWaitingDialog(controller, dialogType).let {
                controller.eventQueue.onNext(it)
            }
        }
    }

    // ------------------------------------------------------------------
    // File integration
    // ------------------------------------------------------------------

    /**
     * Saves a pixmap screenshot into the given file location.
     */
    override fun saveScreenshotFile(
        pixmap: ScreenshotPixmap,
        file: File,
        fileName: String,
        overwrite: Boolean,
    ): File = AndroidUtils.savePixmap(pixmap, file, fileName, overwrite, false)!!

    /**
     * Saves a screenshot.
     *
     * Screenshot generator builds write to the script results directory, other builds write to
     * the "Screenshots" cache directory. An optional sub directory can be given.
     */
    override fun saveScreenshot(
        pixmap: ScreenshotPixmap,
        subDirectory: String?,
        fileName: String,
    ): File {
        // Screenshot-generator builds write into the directory that Model.files() reports for
        // SCRIPT_RESULTS. Every other build writes into a Screenshots folder under the app's cache
        // directory.
        val cacheDir =
            if (ModelConfiguration.isScreenshotGenerator) {
                File(Model.files().directoryFor(DirectoryType.SCRIPT_RESULTS))
            } else {
                File(
                    context.cacheDir,
                    "Screenshots",
                )
            }

        // A null subDirectory keeps the base folder. For example, "front" gives
        // <cacheDir>/Screenshots/front in a normal build.
        val res =
            subDirectory?.let {
                File(
                    cacheDir,
                    it,
                )
            } ?: cacheDir
        // This always overwrites an existing file and passes the generator's transparency setting.
        // The !! throws NullPointerException if savePixmap returns null.
        return AndroidUtils.savePixmap(
            pixmap,
            res,
            fileName,
            true,
            ModelConfiguration.isScreenshotGeneratorTransparent,
        )!!
    }

    /**
     * Shares a generated zip file, either through the host activity's launcher or through an
     * intent chooser.
     */
    override fun shareFile(
        file: File,
        useResultLauncher: Boolean,
    ) {
        // Without an AppCompat activity, sharing is skipped entirely, including the fragment
        // notification below.
        val appCompatActivity = appCompatActivity ?: return

        // The fragment is found by its tag. When it is present, ScreenshotatorButtonsUpdater is
        // queued through runWhenActive; when it is absent, nothing is notified.
        val fratest =
            appCompatActivity.supportFragmentManager.findFragmentByTag("ScreenshotatorFragmentTag") as ScreenshotatorFragment?
        fratest?.runWhenActive(ScreenshotatorButtonsUpdater)

        // The launcher path depends on hostActivity, not appCompatActivity, so it does nothing if
        // either hostActivity or its shareLauncher is null.
        if (useResultLauncher) {
            hostActivity?.shareLauncher?.launch(file)
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // Assigning flags replaces any existing flags with only the read grant, which lets the
            // receiving app open the content URI.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The File is turned into a content URI by the app's file provider, because other apps
            // receive a URI in EXTRA_STREAM rather than a file path.
            val fileUri = TalrerelFileProvider.a(appCompatActivity, file)
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.type = "application/zip" // set MIME type
            // The chooser intent is titled with the localized share string, and it is started from
            // the AppCompat activity.
            appCompatActivity.startActivity(
                Intent.createChooser(
                    intent,
                    app.merged.TextHelpers.stringOf(appCompatActivity, R.string.share),
                ),
            )
        }
    }

    // ------------------------------------------------------------------
    // Preference resolution
    // ------------------------------------------------------------------

    /**
     * Resolves a boolean feature flag from resources and stored preferences.
     */
    override fun isPreferenceEnabled(preference: FeatureFlag): Boolean =
        when (preference) {
            // The when is used as an expression over the enum, so adding a FeatureFlag constant
            // does not compile until a branch is added here. Resources named hide_ or disable_ are
            // inverted to produce the enabled meaning.
            FeatureFlag.DISABLE_POI_MOBILITY -> getBooleanResource(R.bool.disable_poi_mobility)

            FeatureFlag.ARE_ACCESSORY_SECTIONS_ENABLED -> !getBooleanResource(R.bool.hide_accessory_sections)

            FeatureFlag.ARE_DATASHEET_WEB_LINKS_ENABLED -> !getBooleanResource(R.bool.hide_datasheet_web_links)

            FeatureFlag.HIDE_PARTS_TARGETS -> getBooleanResource(R.bool.hide_parts_targets)
            FeatureFlag.ARE_PRICES_ENABLED -> !getBooleanResource(R.bool.hide_prices)
            FeatureFlag.ARE_PROJECTS_ENABLED -> !getBooleanResource(R.bool.hide_projects)
            FeatureFlag.IS_PUBLIC_APP -> getBooleanResource(R.bool.is_public_app)

            FeatureFlag.DISPLAY_ACCESSORIES_IN_RECAP -> {
                getBooleanResource(R.bool.display_accessories_in_recap)
            }

            FeatureFlag.DISPLAY_NON_CONFIGURABLE_ACCESSORIES_IN_RECAP -> {
                getBooleanResource(R.bool.display_non_configurable_accessories_in_recap)
            }

            FeatureFlag.DISPLAY_NON_CONFIGURABLE_SHADES_IN_RECAP -> {
                getBooleanResource(R.bool.display_non_configurable_shades_in_recap)
            }

            FeatureFlag.DISPLAY_SHADE_FAMILY_IN_CHOOSERS -> {
                getBooleanResource(R.bool.display_shade_family_in_choosers)
            }

            FeatureFlag.DISPLAY_SHADE_REF_IN_CHOOSERS -> {
                getBooleanResource(R.bool.display_shade_reference_in_choosers)
            }

            FeatureFlag.ENABLE_AUTO_HELP_IN_AR -> {
                // Both conditions must hold: the resource enables auto help and the user has not
                // set NEVER_DISPLAY_AUTO_HELP_IN_AR in stored preferences.
                getBooleanResource(R.bool.enable_configurator_auto_help_in_ar) &&
                    !AppPreferences.getBoolean(context, "NEVER_DISPLAY_AUTO_HELP_IN_AR")
            }

            FeatureFlag.SORT_RECAP_ACCESSORIES_LEFT_TO_RIGHT -> {
                getBooleanResource(R.bool.sort_recap_accessories_left_to_right)
            }

            FeatureFlag.DISPLAY_ACCESSORIES_BEFORE_SHADES_IN_RECAP -> {
                getBooleanResource(R.bool.display_accessories_before_shades_in_recap)
            }

            FeatureFlag.ENABLE_APPROXIMATIVE_ACCESSORY_MATCHING -> {
                getBooleanResource(R.bool.configurator_enable_approximative_accessory_matching)
            }

            FeatureFlag.APPLY_EVERYWHERE_SHADE_TOGGLE_DEFAULT_STATE -> {
                getBooleanResource(R.bool.apply_everywhere_shade_toggle_default_state)
            }

            FeatureFlag.ENABLE_APPLY_EVERYWHERE_SHADE_TOGGLE -> {
                getBooleanResource(R.bool.enable_apply_everywhere_shade_toggle)
            }

            FeatureFlag.ENABLE_ACCESSORY_CHANGE_ON_MULTISELECTION -> {
                getBooleanResource(R.bool.enable_accessory_change_on_multiselection)
            }

            FeatureFlag.ENABLE_SHADE_CHANGE_ON_MULTISELECTION -> {
                getBooleanResource(R.bool.enable_shade_change_on_multiselection)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_BOOKMARKS -> {
                getBooleanResource(R.bool.configurator_button_bookmarks)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_BOTTOM_UI -> {
                getBooleanResource(R.bool.configurator_menu_bottom_ui)
            }

            FeatureFlag.IS_CART_ENABLED -> !getBooleanResource(R.bool.disable_cart)

            FeatureFlag.ENABLE_CONFIGURATOR_ALBUM -> {
                getBooleanResource(R.bool.enable_configurator_album)
            }

            FeatureFlag.ENABLE_CATALOG_ACCESS_CHOOSER -> {
                getBooleanResource(R.bool.enable_catalog_access_chooser)
            }

            FeatureFlag.ENABLE_CATALOG_OPENING_HINT -> {
                getBooleanResource(R.bool.enable_configurator_catalog_opening_hint)
            }

            FeatureFlag.DISPLAY_ACCESSORY_CATEGORIES_IN_CHOOSERS -> {
                getBooleanResource(R.bool.display_accessory_categories_in_choosers)
            }

            FeatureFlag.DISPLAY_SHADE_CATEGORIES_IN_CHOOSERS -> {
                getBooleanResource(R.bool.display_shade_categories_in_choosers)
            }

            FeatureFlag.IS_I3DB_ENABLED -> !getBooleanResource(R.bool.disable_i3db)

            FeatureFlag.ENABLE_CAMERA_COLLISION -> {
                getBooleanResource(R.bool.enable_camera_collision)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_DATASHEET -> {
                getBooleanResource(R.bool.configurator_button_datasheet)
            }

            // Several branches return constants (false here and for NEEDS_VUFORIA_DATA, true for
            // IS_DRACO_ENABLED and ENABLE_INTERNAL_SCREENSHOTS), so no resource can change them.
            FeatureFlag.IS_IOS -> false

            FeatureFlag.ENABLE_CONFIGURATOR_DIMENSIONS_ORIENTATIONS -> {
                getBooleanResource(R.bool.enable_configurator_dimensions_orientation)
            }

            FeatureFlag.ENABLE_DIRECT_SEND -> {
                // The direct sender style is read from resources once, then cached
                var style = DirectSenderStyleCache.style
                // The resource is read only while the shared cache is empty; later calls reuse the
                // cached style for the rest of the process.
                if (style == null) {
                    style =
                        ResourceChooser.choose(
                            context,
                            R.integer.direct_sender_style_value,
                            mapOf(
                                R.integer.direct_sender_style_enabled to DirectSenderStyle.ENABLED,
                                R.integer.direct_sender_style_disabled to DirectSenderStyle.DISABLED,
                            ),
                            DirectSenderStyle.DISABLED,
                        )
                }
                // The style is written back on every call, even when it came from the cache, so
                // the cache is filled after the first query.
                DirectSenderStyleCache.style = style
                // Any style other than DISABLED counts as enabled, and DISABLED is also the
                // fallback passed to ResourceChooser.
                style != DirectSenderStyle.DISABLED
            }

            FeatureFlag.ENABLE_DIRECT_SEND_WITHOUT_RECAP -> {
                getBooleanResource(R.bool.direct_send_whitout_recap)
            }

            FeatureFlag.ENABLE_FLOOR_LAYOUT_GENERATION -> {
                getBooleanResource(R.bool.enable_configurator_floor_layout_generation)
            }

            FeatureFlag.DISPLAY_CONFIGURATOR_CHOOSERS_IN_FULLSCREEN -> {
                getBooleanResource(R.bool.enable_part_chooser_fullscreen)
            }

            FeatureFlag.ENABLE_FURNITURE_ADJUSTMENT -> {
                getBooleanResource(R.bool.enable_furniture_adjustment)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_FURNITURE_DUPLICATE -> {
                getBooleanResource(R.bool.configurator_button_furniture_duplicate)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_NAVIGATION -> {
                getBooleanResource(R.bool.configurator_menu_navigation)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_FURNITURE_REPLACE -> {
                getBooleanResource(R.bool.configurator_button_furniture_replace)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_CONFIG -> {
                getBooleanResource(R.bool.enable_configurator_in_app_configuration)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_SEPARATED_CONFIG -> {
                getBooleanResource(R.bool.enable_configurator_in_app_separated_configuration)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_MODULAR_CONFIG -> {
                getBooleanResource(R.bool.enable_configurator_in_app_modular_configuration)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_POI -> {
                getBooleanResource(R.bool.enable_configurator_in_app_poi)
            }

            FeatureFlag.NEEDS_VUFORIA_DATA -> false

            FeatureFlag.ENABLE_LAST_FURNITURE_DELETION -> {
                getBooleanResource(R.bool.enable_configurator_last_furniture_deletion)
            }

            FeatureFlag.ENABLE_INTRODUCTIVE_VIDEO -> getBooleanResource(R.bool.video_enabled)
            FeatureFlag.IS_DRACO_ENABLED -> true
            FeatureFlag.ENABLE_MAGNETISM -> getBooleanResource(R.bool.enable_magnetism)
            FeatureFlag.ENABLE_METRICS_DISPLAY -> getBooleanResource(R.bool.enable_metrics_display)

            FeatureFlag.ENABLE_MULTI_SELECTION -> {
                getBooleanResource(R.bool.configurator_button_multiselection)
            }

            FeatureFlag.ENABLE_NO_PRICE_WARNING -> {
                getBooleanResource(R.bool.enable_warning_furniture_has_no_price)
            }

            FeatureFlag.ENABLE_POIC_AT_STARTUP -> {
                getBooleanResource(R.bool.enable_poic_at_startup)
            }

            FeatureFlag.ENABLE_POIC_BUTTON -> {
                getBooleanResource(R.bool.configurator_button_poic)
            }

            FeatureFlag.ENABLE_INTERNAL_SCREENSHOTS -> true
            FeatureFlag.ENABLE_PROJECT_SAVING_AUTOMATIC -> {
                getBooleanResource(R.bool.enable_automatic_project_saving)
            }

            FeatureFlag.ENABLE_PROJECT_SAVING_PROMPT_SINGLE_PRODUCT -> {
                getBooleanResource(R.bool.enable_project_saving_prompt_single_product)
            }

            FeatureFlag.ENABLE_PROJECT_SIMPLIFIED_CREATION -> getBooleanResource(R.bool.enable_project_simplified_creation)
            // This comes from the runtime flags object rather than from resources, so it can
            // differ between runs of the same build.
            FeatureFlag.ENABLE_DEBUG_DOWNLOAD -> RuntimeFlags.enabled
            FeatureFlag.ENABLE_SCENE_SCALE -> getBooleanResource(R.bool.enable_scene_scale)
            FeatureFlag.ENABLE_SELECTION_GRID -> getBooleanResource(R.bool.enable_selection_grid)

            FeatureFlag.ENABLE_CONFIGURATOR_PRICE_DETAILS_POPUP -> {
                // The popup is enabled only when the resource allows it and the price-info string
                // is not blank, so an empty or whitespace-only translation turns it off.
                getBooleanResource(R.bool.enable_configurator_sentence_price_info) &&
                    !StringUtils.isBlank(app.merged.TextHelpers.stringOf(context, R.string.sentence_price_info))
            }

            FeatureFlag.ENABLE_SHADE_SPRINGBOARD -> {
                getBooleanResource(R.bool.enable_shade_chooser_springboard)
            }

            FeatureFlag.DISPLAY_CONFIGURATOR_CATALOG_IN_FULLSCREEN -> {
                // This is true only with the bottom menu UI and without bottom catalog display.
                // For example, bottom UI on with bottom catalog on gives false.
                getBooleanResource(R.bool.configurator_menu_bottom_ui) &&
                    !getBooleanResource(R.bool.configurator_catalog_bottom_display)
            }

            FeatureFlag.ENABLE_ALIGNMENT_FROM_BEHIND -> {
                getBooleanResource(R.bool.enable_alignment_from_behind)
            }

            // Store mode depends only on the stored preference and ignores resources.
            FeatureFlag.ENABLE_STORE_MODE -> AppPreferences.getBoolean(context, "STORE_MODE")

            FeatureFlag.CLOSE_TOOLBOX_ON_CONFIGURATION_EVENT -> {
                getBooleanResource(R.bool.close_toolbox_on_configuration_event)
            }

            FeatureFlag.ENABLE_SYSTEMATIC_UPDATE_SUGGESTION -> {
                getBooleanResource(R.bool.enable_systematic_update_suggestion)
            }

            FeatureFlag.ENABLE_THEME_BUTTON -> {
                getBooleanResource(R.bool.configurator_button_themes)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_BANNER_RECAP -> {
                getBooleanResource(R.bool.enable_configurator_top_recap_banner)
            }

            FeatureFlag.ENABLE_CONFIGURATOR_VIDEOS -> {
                getBooleanResource(R.bool.configurator_button_videos)
            }

            FeatureFlag.ENTER_CONFIG_WITH_LONG_PRESS -> {
                getBooleanResource(R.bool.enter_config_with_long_press)
            }

            FeatureFlag.ENABLE_THEME_SEARCH -> {
                getBooleanResource(R.bool.enable_theme_chooser_search)
            }

            FeatureFlag.HIDE_EMPTY_CATEGORIES -> {
                getBooleanResource(R.bool.hide_empty_categories)
            }

            FeatureFlag.HIDE_PRICE_DETAILS -> {
                getBooleanResource(R.bool.hide_price_details)
            }

            FeatureFlag.IGNORE_NON_OVERRIDABLE_ZONE_FOR_PRICE -> {
                getBooleanResource(R.bool.ignore_non_overridable_zone_for_price)
            }

            // The smartphone flag is the inverse of is_tablet, so it follows the same resource
            // qualifiers as that boolean.
            FeatureFlag.IS_A_SMARTPHONE -> !getBooleanResource(R.bool.is_tablet)

            FeatureFlag.LINK_SHADE_PRICE_TO_FURNITURE_OPTION -> {
                getBooleanResource(R.bool.link_shade_price_to_furniture_option)
            }

            FeatureFlag.NEEDS_3D_TUTORIAL -> {
                // The tutorial is needed only when display preferences are available and already
                // hold a CONFIGURATOR_SCREEN_ID entry.
                DisplayPreferences.isAvailable(context) &&
                    DisplayPreferences.contains(context, "CONFIGURATOR_SCREEN_ID")
            }

            FeatureFlag.SCREENSHOT_GENERATOR_ENABLED -> {
                getBooleanResource(R.bool.use_screenshot_generation)
            }

            FeatureFlag.SCREENSHOT_GENERATOR_TRANSPARENT_SCREENSHOTS -> {
                // Transparent output requires both screenshot generation in the build and the
                // stored preference.
                getBooleanResource(R.bool.use_screenshot_generation) &&
                    AppPreferences.getBoolean(context, "SCREENSHOTATOR_OUTPUT_TRANSPARENT")
            }

            FeatureFlag.ENABLE_AUTOMATIC_TESTS -> {
                getBooleanResource(R.bool.has_automatic_tests)
            }

            FeatureFlag.ENABLE_CACHED_JSON -> {
                // Querying this flag has a side effect: it calls the application's initializeCache
                // on every evaluation, before the flag value is computed.
                TalrerelApplication.initializeCache()
                // Cached JSON is used when explicitly enabled or whenever the app is a public app.
                getBooleanResource(R.bool.use_cached_json) ||
                    getBooleanResource(R.bool.is_public_app)
            }
        }

    // ------------------------------------------------------------------
    // Numeric + color value resolution
    // ------------------------------------------------------------------

    /**
     * Resolves a numeric parameter from integer or fraction resources, or from stored preferences.
     */
    override fun getPreferenceDecimal(preference: NumericParameter): BigDecimal =
        when (preference) {
            // All resource-backed integers go through getIntegerAsDecimal and become BigDecimals
            // with scale 0. For example, 45 becomes 45.
            NumericParameter.CAMERA_FLOOR_HEIGHT -> {
                getIntegerAsDecimal(R.integer.configurator_camera_floor_height)
            }

            NumericParameter.CAMERA_FOV_FACTOR -> {
                getIntegerAsDecimal(R.integer.configurator_camera_fov_factor)
            }

            NumericParameter.CAMERA_INITIAL_POSITION_FACTOR -> {
                // Wrapping a double with the BigDecimal constructor keeps its exact binary value.
                // For example, 0.1 becomes
                // 0.1000000000000000055511151231257827021181583404541015625, unlike the string
                // path in getFractionAsDecimal.
                BigDecimal(AppPreferences.getDouble(context, "CONFIGURATOR_INITIAL_ZOOM"))
            }

            NumericParameter.CAMERA_INITIAL_VIEW_ANGLE_HORIZONTAL -> {
                getIntegerAsDecimal(R.integer.configurator_camera_angle_horizontal)
            }

            NumericParameter.CAMERA_INITIAL_VIEW_ANGLE_VERTICAL -> {
                getIntegerAsDecimal(R.integer.configurator_camera_angle_vertical)
            }

            NumericParameter.CONFIGURATOR_SELECTION_MAIN_EFFECT_SCALE -> {
                getFractionAsDecimal(R.fraction.inn_configurator_selection_main_effect_scale)
            }

            NumericParameter.CONFIGURATOR_SELECTION_SECONDARY_EFFECT_SCALE -> {
                getFractionAsDecimal(R.fraction.inn_configurator_selection_secondary_effect_scale)
            }

            NumericParameter.CONFIGURATOR_TOOLBOX_ANIM_DURATION -> {
                // This reads the platform's long animation time, in milliseconds, rather than an
                // app resource.
                getIntegerAsDecimal(android.R.integer.config_longAnimTime)
            }

            NumericParameter.DAYS_BEFORE_OUTDATED_CACHE -> {
                getIntegerAsDecimal(R.integer.days_before_outdated_cache)
            }

            NumericParameter.DAYS_BEFORE_REFRESH_SUGGESTION -> {
                getIntegerAsDecimal(R.integer.days_before_cache_refresh_suggestion)
            }

            NumericParameter.DEMO_ROTATION_DELAY -> {
                getIntegerAsDecimal(R.integer.configurator_demo_rotation_delay)
            }

            NumericParameter.DEMO_ROTATION_TIME_1_TURN -> {
                getIntegerAsDecimal(R.integer.configurator_demo_time_for_1_turn)
            }

            NumericParameter.SCREENSHOTATOR_VIEW_ANGLE_HORIZONTAL -> {
                // The screenshot-generator values come from integer preferences, so they are
                // always whole numbers. Note that the height and width keys end in OUTPUT_HEIGHT
                // and OUTPUT_WIDTH rather than matching the enum names.
                BigDecimal(
                    AppPreferences.getInt(
                        context,
                        "SCREENSHOTATOR_VIEW_ANGLE_HORIZONTAL",
                    ),
                )
            }

            NumericParameter.SCREENSHOTATOR_VIEW_ANGLE_VERTICAL -> {
                BigDecimal(
                    AppPreferences.getInt(
                        context,
                        "SCREENSHOTATOR_VIEW_ANGLE_VERTICAL",
                    ),
                )
            }

            NumericParameter.SCREENSHOTATOR_FOV_FACTOR -> {
                BigDecimal(
                    AppPreferences.getInt(
                        context,
                        "SCREENSHOTATOR_FOV_FACTOR",
                    ),
                )
            }

            NumericParameter.SCREENSHOTATOR_SIZE_HEIGHT -> {
                BigDecimal(
                    AppPreferences.getInt(
                        context,
                        "SCREENSHOTATOR_OUTPUT_HEIGHT",
                    ),
                )
            }

            NumericParameter.SCREENSHOTATOR_SIZE_WIDTH -> {
                BigDecimal(
                    AppPreferences.getInt(
                        context,
                        "SCREENSHOTATOR_OUTPUT_WIDTH",
                    ),
                )
            }
        }

    /**
     * Returns a color resource as normalized float RGBA values.
     */
    override fun getPreferenceColor(preference: PoiType): Color4 {
        // Every PoiType maps to a color resource, and the exhaustive when forces a new constant to
        // get an entry here.
        val id =
            when (preference) {
                PoiType.SELECTION_MAIN -> R.color.selection_color_primary
                PoiType.SELECTION_SECONDARY -> R.color.selection_color_secondary
                PoiType.POIC_ADD_BACK -> R.color.poic_add_back_color
                PoiType.POIC_ADD_FRONT -> R.color.poic_add_front_color
                PoiType.POIC_MODULAR_ADD_BACK -> R.color.poic_modular_add_back_color
                PoiType.POIC_MODULAR_ADD_FRONT -> R.color.poic_modular_add_front_color
                PoiType.POIC_SHADE_BACK -> R.color.poic_shade_back_color
                PoiType.POIC_SHADE_FRONT -> R.color.poic_shade_front_color
                PoiType.POIC_CONFIG_BACK -> R.color.poic_config_back_color
                PoiType.POIC_CONFIG_FRONT -> R.color.poic_config_front_color
                PoiType.POIC_SELECT_BACK -> R.color.poic_select_back_color
                PoiType.POIC_SELECT_FRONT -> R.color.poic_select_front_color
                PoiType.POIC_MODULAR_SELECT_BACK -> R.color.poic_modular_select_back_color
                PoiType.POIC_MODULAR_SELECT_FRONT -> R.color.poic_modular_select_front_color
                PoiType.POINT_CLOUD -> R.color.color_control_activated
            }

        // ColorUtils is an import alias for ContextCompat. getColor returns a packed ARGB int with
        // alpha in the top byte.
        val resolvedColor =
            ColorUtils.getColor(context, id)
        // Infix shr and and are applied left to right, so each channel is shifted down and then
        // masked to 0–255. The mask also removes the sign bits that the arithmetic shift copies in
        // when alpha is 128 or more. For example, 0x80FF0000 gives alpha 128/255 ≈ 0.502.
        val alpha = (resolvedColor shr 24 and 0xff) / 255.0f
        val red = (resolvedColor shr 16 and 0xff) / 255.0f
        val green = (resolvedColor shr 8 and 0xff) / 255.0f
        val blue = (resolvedColor and 0xff) / 255.0f
        // Color4 takes the channels in red, green, blue, alpha order, not the ARGB order they were
        // unpacked from.
        return Color4(red, green, blue, alpha)
    }

    // ------------------------------------------------------------------
    // Display modes and error reporting
    // ------------------------------------------------------------------

    /**
     * Display mode used for modular configurations.
     */
    override val modularDisplayMode: PoiDisplayOptions
        get() =
            getDisplayModes(
                R.integer.configuration_display_modular_value,
                R.integer.configuration_toolbar_display_modular_value,
            )

    /**
     * Display mode used for regular configurations.
     */
    override val displayMode: PoiDisplayOptions
        get() =
            getDisplayModes(
                R.integer.configuration_display_value,
                R.integer.configuration_toolbar_display_value,
            )

    /**
     * Records the exception in Crashlytics when enabled, then forwards it to the base handler.
     */
    override fun recordError(
        isFatal: Boolean,
        throwable: Throwable,
    ) {
        // The Crashlytics call happens only when isDebugBuild is true. The base handler runs in
        // every case, after it.
        if (TalrerelApplication.isDebugBuild) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
        super.recordError(isFatal, throwable)
    }

    /**
     * Forwards the messages to the Crashlytics log when enabled.
     */
    override fun logMessages(list: ArrayList<String>) {
        // Each message is logged separately and only when isDebugBuild is true. Nothing is passed
        // on to the base class.
        if (TalrerelApplication.isDebugBuild) {
            for (s in list) FirebaseCrashlytics.getInstance().log(s)
        }
    }

    // ------------------------------------------------------------------
    // Build-specific enums resolution
    // ------------------------------------------------------------------

    /**
     * Download mode read from resources.
     *
     * Public apps fall back to REQUIRED_WITH_MINIMAL_DATA unless everything is downloaded.
     */
    override val downloadMode: RequirementLevel
        get() {
            // ResourceChooser is given the resource holding the selected value, a map from
            // candidate resource ids to levels, and ALL as the last argument, which acts as the
            // fallback.
            val reqMode =
                ResourceChooser.choose(
                    context,
                    R.integer.download_mode,
                    mapOf(
                        R.integer.download_mode_required_only to RequirementLevel.REQUIRED,
                        R.integer.download_mode_required_with_minimal_data to RequirementLevel.REQUIRED_WITH_MINIMAL_DATA,
                        R.integer.download_mode_required_with_photos to RequirementLevel.REQUIRED_WITH_PHOTOS,
                        R.integer.download_mode_all to RequirementLevel.ALL,
                    ),
                    RequirementLevel.ALL,
                )
            // Non-public apps keep the configured level. A public app keeps it only when it is
            // ALL; any other level, such as REQUIRED_WITH_PHOTOS, becomes
            // REQUIRED_WITH_MINIMAL_DATA.
            return if (!getBooleanResource(R.bool.is_public_app) ||
                reqMode == RequirementLevel.ALL
            ) {
                reqMode
            } else {
                RequirementLevel.REQUIRED_WITH_MINIMAL_DATA
            }
        }

    /**
     * Determines the user engagement strategy, or null when none is configured.
     */
    override val userEngagementMode: FeedbackKind?
        get() =
            ResourceChooser.choose(
                context,
                R.integer.user_engagement_value,
                mapOf(
                    R.integer.user_engagement_app_rating to FeedbackKind.APP_RATING,
                    R.integer.user_engagement_store_feedback to FeedbackKind.STORE_FEEDBACK,
                ),
                null,
            )

    /**
     * Determines which cart sender style is active.
     */
    override val cartMode: CartMode
        get() =
            ResourceChooser.choose(
                context,
                R.integer.sender_style_value,
                mapOf(
                    R.integer.sender_style_easy_order to CartMode.EASY_ORDER_QUOTE,
                    R.integer.sender_style_ecolix to CartMode.ECOLIX_QUOTE,
                    R.integer.sender_style_expowin to CartMode.EXPOWIN_QUOTE,
                    R.integer.sender_style_furniture_link to CartMode.FURNITURE_LINK,
                    R.integer.sender_style_mail to CartMode.MAIL,
                    R.integer.sender_style_mail_pdf to CartMode.MAIL_WITH_PDF,
                    R.integer.sender_style_print to CartMode.PRINT,
                    R.integer.sender_style_quote_form to CartMode.QUOTE_FORM,
                    R.integer.sender_style_quote_form_with_pdf to CartMode.QUOTE_FORM_WITH_PDF,
                    R.integer.sender_style_spi_form to CartMode.SPI_FORM,
                    R.integer.sender_style_webview_js_cart to CartMode.WEBVIEW_JS_CART,
                    R.integer.sender_style_webview_js_form to CartMode.WEBVIEW_JS_FORM,
                    R.integer.sender_style_webview_js_form_with_photo to CartMode.WEBVIEW_JS_FORM_WITH_PHOTO,
                    R.integer.sender_style_webview_url_parameters_form to CartMode.WEBVIEW_URL_PARAMETERS_FORM,
                    R.integer.sender_style_win_form to CartMode.WIN_FORM,
                ),
                CartMode.MAIL,
            )

    /**
     * Resolves which backend communication mode should be used.
     *
     * Defaults to TALREREL when the resource value is not mapped.
     */
    override val apiMode: ApiMode
        get() =
            ResourceChooser.choose(
                context,
                R.integer.api_mode_value,
                mapOf(
                    R.integer.api_mode_homebyme to ApiMode.HOME_BY_ME,
                ),
                ApiMode.TALREREL,
            )

    /**
     * Determines which rendering mode should be used for the 3D engine.
     *
     * Viewer mode is forced for the modeler app, otherwise the stored display preference is used.
     */
    override fun getMode3d(): Mode3d {
        // The app-type check runs first, so the stored 3D mode preference is never read for that
        // app.
        return if (AppBootstrap.isModeleurApp(context)) {
            Mode3d.VIEWER
        } else {
            DisplayPreferences.getMode3d(context)
        }
    }

    /**
     * Reads the POI display mode and the toolbar type from the given integer resources.
     */
    fun getDisplayModes(
        poiDisplayOptionsId: Int,
        toolbarDisplayId: Int,
    ): PoiDisplayOptions {
        // The POI mode falls back to ALL_POI. The two getters above pass different resource pairs
        // for regular and modular configurations, and both re-read resources on every access.
        val poiDisplayOptions =
            ResourceChooser.choose(
                context,
                poiDisplayOptionsId,
                mapOf(
                    R.integer.configuration_display_add_and_shade_poi to ToolbarMode.ADD_AND_SHADE_POI,
                    R.integer.configuration_display_add_poi to ToolbarMode.ONLY_ADD_POI,
                    R.integer.configuration_display_full_poi to ToolbarMode.ALL_POI,
                    R.integer.configuration_display_no_poi to ToolbarMode.NO_UI,
                ),
                ToolbarMode.ALL_POI,
            )

        // The toolbar type falls back to NO_TOOLBAR, so an unrecognized value hides the toolbar
        // rather than choosing a shape.
        val toolbarType =
            ResourceChooser.choose(
                context,
                toolbarDisplayId,
                mapOf(
                    R.integer.configuration_toolbar_display_circle_arc to ToolbarType.CIRCLE_ARC,
                    R.integer.configuration_toolbar_display_horizontal to ToolbarType.HORIZONTAL,
                    R.integer.configuration_toolbar_display_only_delete to ToolbarType.ONLY_DELETE,
                    R.integer.configuration_toolbar_display_vertical to ToolbarType.VERTICAL,
                    R.integer.configuration_toolbar_display_none to ToolbarType.NO_TOOLBAR,
                ),
                ToolbarType.NO_TOOLBAR,
            )

        // The two independent choices are combined, so any POI mode can be paired with any toolbar
        // type.
        return PoiDisplayOptions(poiDisplayOptions, toolbarType)
    }

    /**
     * Forwards the error to the host activity, or to the controller's activity when the
     * controller is ready.
     */
    override fun showError(error: ErrorReport) {
        // The host activity takes priority. The presenter's activity is used only when there is no
        // host, and the return keeps the error from being shown twice.
        val hostActivity = hostActivity
        if (hostActivity != null) {
            hostActivity.showError(error)
            return
        }
        val controller = controller
        // The error is dropped when there is neither a host nor a ready presenter. If the
        // presenter is ready but its activity is null, the !! throws NullPointerException.
        if (controller != null && controller.isReady) {
            controller.activity!!.showError(error)
        }
    }

    /**
     * Displays a message on the UI thread of the current activity.
     */
    override fun showMessage(
        message: String,
        longDuration: Boolean,
    ) {
        // The runnable receives this bridge, the text and the duration flag, and is run on the UI
        // thread, so the method can be called from the rendering thread. Without an AppCompat
        // activity, nothing is shown.
        appCompatActivity?.runOnUiThread(MessageRunnable(this, message, longDuration))
    }

    /**
     * Refreshes the host activity when it is the configurator activity.
     */
    override fun refreshHostActivity() {
        (hostActivity as? ConfiguratorActivity)?.refresh(true)
    }

    /**
     * Forwards the toolbox sections to the host activity.
     */
    override fun updateToolboxSections(vararg sections: ToolboxSection) {
        // The spread operator passes the vararg array through to the host's refresh, which may
        // receive an empty list. Nothing happens without a host.
        hostActivity?.refresh(*sections)
    }

    /**
     * Checks whether the controller instance is set.
     *
     * @return true if a controller is available
     */
    override fun isControllerSet(): Boolean = controller != null

    /**
     * Converts an integer resource into a decimal value.
     */
    fun getIntegerAsDecimal(@IntegerRes id: Int): BigDecimal {
        // The Int is widened to Long before BigDecimal.valueOf, which yields an exact integer with
        // scale 0.
        val resourceValue = context.resources.getInteger(id).toLong()
        return BigDecimal.valueOf(
            resourceValue,
        )
    }

    /**
     * Converts the float value of a resource into a decimal value.
     */
    fun getFractionAsDecimal(@FractionRes id: Int): BigDecimal {
        // The third argument of getValue resolves resource references, so an alias resource yields
        // the final value.
        val typedValue = TypedValue()
        context.resources.getValue(id, typedValue, true)
        // Converting through the float's string gives the shortest decimal form. For example, 0.1f
        // becomes 0.1 instead of 0.100000001490116119384765625.
        return BigDecimal(typedValue.float.toString())
    }

    /**
     * Maps boolean resource to Kotlin boolean.
     *
     * Provides a cleaner abstraction over resources.getBoolean(id).
     */
    fun getBooleanResource(@BoolRes id: Int): Boolean = context.resources.getBoolean(id)
}
