/*
 * Builds one page of the visualization's step-by-step help. A list of steps is assembled from
 * three sources: the current 3D mode, the optional AR help GIFs in assets, and a resource array of
 * button ids filtered by the buttons the caller reports as enabled. The step at the requested
 * index is then turned into a FragmentEvent with its title and text strings. The list is rebuilt
 * from scratch on every request, so callers page through the help by calling create with
 * increasing indexes until it returns null.
 */
package app.launch

import android.content.Context
import android.util.TypedValue
import app.configurator2.DrawingAction
import app.core.ServiceLocator
import app.diagnostics.ErrorReport2
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.launch.stringOf

/**
 * Holds the step list that createStepAt fills; the constructor is internal, and instances come
 * either from the lazy instance or from createStep.
 */
class HelpStepProvider internal constructor() {
    /**
     * Ordered steps for one build, with leading media steps first and button steps after; cleared
     * at the start of every build, so nothing carries over between requests.
     */
    private val steps = ArrayList<TypedItem>()

    companion object {
        // Shared instance, created on first access by the DefaultStateSupplier initializer.
        val instance: HelpStepProvider by lazy(DefaultStateSupplier)

        // Each build runs on a new provider, so repeated calls through create never share the
        // steps list of the receiver that create was called on.
        private fun createStep(context: Context, stepIndex: Int, buttonsEnabled: () -> List<DrawingAction>): FragmentEvent? {
            return HelpStepProvider().createStepAt(context, stepIndex, buttonsEnabled)
        }
    }

    /**
     * Returns the step at stepIndex, or null once stepIndex is past the last step; buttonsEnabled
     * is invoked during each build to decide which button steps survive.
     */
    fun create(context: Context, stepIndex: Int, buttonsEnabled: () -> List<DrawingAction>): FragmentEvent? =
        createStep(context, stepIndex, buttonsEnabled)

    /**
     * Fills steps and converts steps[stepIndex] into a FragmentEvent; unsupported button actions
     * are reported and skipped by recursing to the next index, which rebuilds the list.
     */
    private fun createStepAt(
        context: Context,
        stepIndex: Int,
        buttonsEnabled: () -> List<DrawingAction>,
    ): FragmentEvent? {
        // Clearing is required because the recursive call at the end reuses this same provider and
        // its list, which would otherwise hold every step twice.
        steps.clear()
        // The array is recycled in the finally block below, even when an unknown id throws.
        val array = context.resources.obtainTypedArray(R.array.fragment_visualization_help_steps)
        try {
            val mode = ServiceLocator.primaryModel.model.mode
            // The mode decides the leading media steps: AR may add a photo step and up to three
            // GIFs, VIEWER adds one GIF built with the item's default fields, and other modes add
            // none.
            when (mode) {
                Mode3d.AR -> {
                    // When the stored flag reads false, a centered photo step opens the AR help;
                    // its title is its position resource if set, else discover_3d.
                    if (!AppPreferences.getBoolean2(
                            context,
                            "IS_AR_CORE_AVAILABLE"
                        )
                    ) steps.add(TypedItem(MediaDisplayType.CENTER_PHOTO))
                    if (context.resources.getBoolean(R.bool.enable_configurator_ar_help_gifs)) {
                        // When the resource flag allows GIFs, only files that exist in the ar_gifs
                        // asset folder become steps, added in the fixed order 1, 2, 3; with
                        // ar_help_2.gif missing, for example, two GIF steps are added, captioned
                        // help_ar_gif_1 and help_ar_gif_3.
                        val gifs = context.assets.list("ar_gifs").orEmpty()
                        val gif1 = gifs.firstOrNull { it == "ar_help_1.gif" }?.let { "file:///android_asset/ar_gifs/$it" }
                        val gif2 = gifs.firstOrNull { it == "ar_help_2.gif" }?.let { "file:///android_asset/ar_gifs/$it" }
                        val gif3 = gifs.firstOrNull { it == "ar_help_3.gif" }?.let { "file:///android_asset/ar_gifs/$it" }
                        gif1?.let {
                            steps.add(
                                TypedItem(
                                    MediaDisplayType.GIF,
                                    position = R.string.help_ar_gif_1, path = it
                                )
                            )
                        }
                        gif2?.let {
                            steps.add(
                                TypedItem(
                                    MediaDisplayType.GIF,
                                    position = R.string.help_ar_gif_2, path = it
                                )
                            )
                        }
                        gif3?.let {
                            steps.add(
                                TypedItem(
                                    MediaDisplayType.GIF,
                                    position = R.string.help_ar_gif_3, path = it
                                )
                            )
                        }
                    }
                }

                Mode3d.VIEWER -> steps.add(TypedItem(MediaDisplayType.GIF))
                else -> Unit
            }

            // Evaluated once per build; the resulting list both filters the configured buttons and
            // supplies the fallback buttons.
            val stepstepsEnabled = buttonsEnabled()
            // Count of media steps, used below to tell whether any button step survived the
            // filter.
            val beforeChoose = steps.size
            if (array.length() > 0) {
                // One TypedValue is reused; getValue overwrites it for each entry and only its
                // resourceId is read, so the array is expected to hold id references.
                val value = TypedValue()
                repeat(array.length()) { index ->
                    array.getValue(index, value)
                    // Each configured id maps to one button action, except reset, which yields
                    // two; ids not listed here throw, which aborts the whole build after the array
                    // is recycled.
                    when (value.resourceId) {
                        R.id.fragment_visualization_help_step_poic -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.POIC)
                        )
                        R.id.fragment_visualization_help_step_poii -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.POII)
                        )
                        R.id.fragment_visualization_help_step_direct_send -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.DIRECT_SEND)
                        )
                        R.id.fragment_visualization_help_step_catalog -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.ADD_FURNITURE)
                        )
                        R.id.fragment_visualization_help_step_themes -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.THEMES)
                        )
                        R.id.fragment_visualization_help_step_cart -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.CART)
                        )
                        R.id.fragment_visualization_help_step_project -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.PROJECT_CREATE_CAPTURE)
                        )
                        R.id.fragment_visualization_help_step_switchar -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.SWITCH_AR)
                        )
                        R.id.fragment_visualization_help_step_switch360 -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.SWITCH_360)
                        )
                        R.id.fragment_visualization_help_step_screenshot -> steps.add(
                            TypedItem(MediaDisplayType.BUTTON, DrawingAction.PHOTO)
                        )
                        R.id.fragment_visualization_help_step_reset -> {
                            steps.add(TypedItem(MediaDisplayType.BUTTON, DrawingAction.RESET))
                            // Both reset variants are added and the enabled filter decides which
                            // stay; both share the same help text further down.
                            steps.add(TypedItem(MediaDisplayType.BUTTON, DrawingAction.RESET_AR))
                        }

                        else -> throw IllegalArgumentException("Unknow target for step by step help")
                    }
                }
                // Only button steps are filtered out, media steps always stay. Example: configured
                // poic and cart with enabled [CART, PHOTO] keeps only the CART step.
                steps.removeAll { it.type == MediaDisplayType.BUTTON && !stepstepsEnabled.contains(it.source) }
            }
            // No configured button step is available: show every enabled button instead
            if (steps.size <= beforeChoose) {
                // Also reached when the array is empty, since no button step was added.
                // CAMERA_MODES_OPENED is never offered; every other enabled action is appended in
                // the caller's order, e.g. enabled [PHOTO, CAMERA_MODES_OPENED, CART] gives PHOTO
                // then CART.
                stepstepsEnabled.forEach {
                    when (it) {
                        DrawingAction.CAMERA_MODES_OPENED -> Unit
                        else -> steps.add(TypedItem(MediaDisplayType.BUTTON, it))
                    }
                }
            }
        } finally {
            // Recycling hands the TypedArray back to the resources system; it must not be read
            // after this.
            array.recycle()
        }

        // An index past the end ends the sequence; in AR with the flag false, no GIFs and one
        // surviving button, indexes 0 and 1 return events and 2 returns null.
        if (stepIndex > steps.size - 1) return null

        val item = steps[stepIndex]
        val title: String
        val text: String
        // Title and text are assigned in every branch that does not return or throw, which lets
        // them be declared as vals above.
        when (item.type) {
            MediaDisplayType.BUTTON -> {
                // Maps each button action to a title and text string pair; some pairs are shared,
                // as with the three project actions, or with PROJECT_CANCEL_CREATION and
                // DIRECT_SEND.
                when (item.source) {
                    DrawingAction.THEMES -> {
                        title = context.stringOf(R.string.tuto_catalog_title)
                        text = context.stringOf(R.string.tuto_catalog_text)
                    }
                    DrawingAction.CART -> {
                        title = context.stringOf(R.string.tuto_favorite_title)
                        text = context.stringOf(R.string.tuto_favorite_text)
                    }
                    DrawingAction.SWITCH_AR -> {
                        title = context.stringOf(R.string.see_at_home)
                        text = context.stringOf(R.string.tuto_ar_text)
                    }
                    DrawingAction.PROJECT_CREATE_CAPTURE -> {
                        title = context.stringOf(R.string.help_3d_validate_project_title)
                        text = context.stringOf(R.string.help_3d_validate_project)
                    }
                    DrawingAction.ADD_FURNITURE, DrawingAction.CATALOG -> {
                        title = context.stringOf(R.string.tuto_option_title)
                        text = context.stringOf(R.string.tuto_option_text)
                    }
                    DrawingAction.RESET, DrawingAction.RESET_AR -> {
                        title = context.stringOf(R.string.help_3d_change_shade_title)
                        text = context.stringOf(R.string.help_3d_change_shade)
                    }
                    DrawingAction.DATASHEET -> {
                        title = context.stringOf(R.string.furniture_detail)
                        text = context.stringOf(R.string.tuto_datasheet_text)
                    }
                    DrawingAction.POIC_EDIT_DELETE -> {
                        title = context.stringOf(R.string.delete)
                        text = context.stringOf(R.string.help_3d_delete_mask)
                    }
                    DrawingAction.POIC_EDIT_REDO -> {
                        title = context.stringOf(R.string.redo)
                        text = context.stringOf(R.string.help_3d_redo)
                    }
                    DrawingAction.POIC_EDIT_UNDO -> {
                        title = context.stringOf(R.string.cancel)
                        text = context.stringOf(R.string.help_3d_undo)
                    }
                    DrawingAction.POIC_EDIT_VALIDATE -> {
                        title = context.stringOf(R.string.validate)
                        text = context.stringOf(R.string.help_3d_mask_validate)
                    }
                    DrawingAction.POIC_EDIT_ERASER -> {
                        title = context.stringOf(R.string.erase)
                        text = context.stringOf(R.string.help_3d_start_eraser)
                    }
                    DrawingAction.CEILING_EDITOR_CANCEL -> {
                        // android.R.string.cancel is the platform's own Cancel label, not an app
                        // string.
                        title = context.stringOf(android.R.string.cancel)
                        text = context.stringOf(R.string.help_3d_cancel_changes)
                    }
                    DrawingAction.CEILING_EDITOR_RESET -> {
                        title = context.stringOf(R.string.reset)
                        text = context.stringOf(R.string.help_3d_reset_picture)
                    }
                    DrawingAction.CEILING_EDITOR_VALIDATE -> {
                        title = context.stringOf(R.string.validate)
                        text = context.stringOf(R.string.help_3d_validate_and_save)
                    }
                    DrawingAction.POII_EDIT_DELETE -> {
                        title = context.stringOf(R.string.help_3d_clear_lines_title)
                        text = context.stringOf(R.string.help_3d_clear_lines)
                    }
                    DrawingAction.POII_EDIT_VALIDATE -> {
                        title = context.stringOf(R.string.validate)
                        text = context.stringOf(R.string.help_3d_validate_lines)
                    }
                    DrawingAction.DIRECT_SEND -> {
                        title = context.stringOf(R.string.help_3d_validate_send_title)
                        text = context.stringOf(R.string.help_3d_validate_send)
                    }
                    DrawingAction.MULTIDRAWING -> {
                        title = context.stringOf(R.string.multiselection)
                        text = context.stringOf(R.string.help_3d_multiselection)
                    }
                    DrawingAction.FURNITURE_NEXT -> {
                        title = context.stringOf(R.string.next)
                        text = context.stringOf(R.string.help_3d_next_product)
                    }
                    DrawingAction.POII -> {
                        title = context.stringOf(R.string.help_3d_poii_title)
                        text = context.stringOf(R.string.help_3d_poii)
                    }
                    DrawingAction.F360_PREVIOUS -> {
                        title = context.stringOf(R.string.previous)
                        text = context.stringOf(R.string.help_3d_previous_product)
                    }
                    DrawingAction.PRISE -> {
                        title = context.stringOf(R.string.price)
                        text = context.stringOf(R.string.help_3d_price_toggle)
                    }
                    DrawingAction.PROJECT_ADD, DrawingAction.PROJECT_CREATE, DrawingAction.PROJECT_LOAD -> {
                        title = context.stringOf(R.string.tuto_project_title)
                        text = context.stringOf(R.string.tuto_project_text)
                    }
                    DrawingAction.PROJECT_CANCEL_CREATION -> {
                        title = context.stringOf(R.string.help_3d_validate_send_title)
                        text = context.stringOf(R.string.help_3d_validate_send)
                    }
                    DrawingAction.POIC_CONFIRM_CANCEL -> {
                        title = context.stringOf(R.string.delete)
                        text = context.stringOf(R.string.help_3d_remove_product)
                    }
                    DrawingAction.MASK -> {
                        title = context.stringOf(R.string.replace)
                        text = context.stringOf(R.string.help_3d_replace_product)
                    }
                    DrawingAction.CENTER_PRODUCT_X, DrawingAction.CENTER_PRODUCT_Y -> {
                        title = context.stringOf(R.string.help_3d_center_product_title)
                        text = context.stringOf(R.string.help_3d_center_product)
                    }
                    // PHOTO, the action added for the screenshot id, shares its text with
                    // HELP_PHOTO.
                    DrawingAction.PHOTO, DrawingAction.HELP_PHOTO -> {
                        title = context.stringOf(R.string.screen_shot)
                        text = context.stringOf(R.string.help_3d_screenshot)
                    }
                    DrawingAction.INFO -> {
                        title = context.stringOf(R.string.tuto_3d_title)
                        text = context.stringOf(R.string.tuto_3d_text)
                    }
                    DrawingAction.RETOUR_AR -> {
                        title = context.stringOf(R.string.tuto_ar_title)
                        text = context.stringOf(R.string.help_3d_switch_ar)
                    }
                    DrawingAction.CLOSE_KITCHEN_HELPER -> {
                        title = context.stringOf(R.string.validate)
                        text = context.stringOf(R.string.help_3d_validate_and_save)
                    }
                    DrawingAction.VIDEO -> {
                        title = context.stringOf(R.string.help_3d_video_title)
                        text = context.stringOf(R.string.help_3d_video)
                    }
                    DrawingAction.WEBLINK -> {
                        title = context.stringOf(R.string.website)
                        text = context.stringOf(R.string.help_3d_weblink)
                    }
                    DrawingAction.CANCEL_WHITE_PAGE -> {
                        title = context.stringOf(android.R.string.cancel)
                        text = context.stringOf(R.string.help_3d_cancel_whitepage)
                    }
                    DrawingAction.OPEN_WHITE_PAGE -> {
                        title = context.stringOf(R.string.help_3d_open_whitepage_title)
                        text = context.stringOf(R.string.help_3d_open_whitepage)
                    }
                    DrawingAction.TAKE_PHOTO_FOR_WHITE_PAGE -> {
                        title = context.stringOf(R.string.help_3d_take_photo_whitepage_title)
                        text = context.stringOf(R.string.help_3d_take_photo_whitepage)
                    }
                    else -> {
                        // Actions with no text mapping are sent as a silent error report instead
                        // of being thrown.
                        ErrorReport2.silentError(IllegalArgumentException("Unsupported help step : ${item.source}")).report.send()
                        // Skips to the next index by rebuilding the whole list; the returned event
                        // then carries stepIndex + 1, so the caller should take the shown index
                        // from the event. Recursion stops at the first supported step or once the
                        // index passes the end.
                        return createStepAt(
                            context,
                            stepIndex + 1,
                            buttonsEnabled
                        )
                    }
                }
            }

            MediaDisplayType.CENTER_PHOTO, MediaDisplayType.GIF -> {
                // Media steps take their title from the position resource when one is set, falling
                // back to discover_3d, and have no body text.
                title = context.stringOf(item.position ?: R.string.discover_3d)
                text = ""
            }
            else -> throw IllegalArgumentException("Unsuported step type : ${item.type}")
        }
        // The index and the list size are returned so the caller can show progress such as step 2
        // of 5 and know whether another step follows.
        return FragmentEvent(item, title, text, stepIndex, steps.size)
    }
}
