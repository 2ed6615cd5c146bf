/*
 * Builds the configurator's overlay buttons for each 3D mode, filters them through resource-driven
 * predicates, and groups them so menus can open and close. The `build*` methods fill the left,
 * right, top and bottom layouts of a `TalrerelButtonContainer` and register each resulting
 * `MenuGroup` in `buttonGroups`. `createButtonView` creates or reuses one `ButtonState` per key in
 * `buttonStates`, so later calls such as `setButtonEnabled`, `showMenu` and `closeOpenMenus` act
 * on the most recently inflated views. Menu toggling reads `buttonStates` and `buttonGroups`, so
 * the build methods must run before `showMenu`. Mode changes call `switchMode`, which fades the
 * old buttons out before the new layout is applied.
 */
package app.configurator2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import app.core.ServiceLocator
import app.core.options.CartMode
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton
import com.talrerel.osmose.android.util.views.TalrerelImageButton
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import app.helpers.AppUtils
import app.db2.DataAccess
import app.ui2.ClickDispatcher as ButtonClickListener
import app.prefs.AppPreferences
import app.overlay.HelpStyle
import app.overlay.OverlayAlignment
import app.overlay.OverlaySide
import app.selection.SelectionState
import app.launch.TitleButtonKind
import app.launch.UiUtils
import app.android.base.TintableView
import app.chooser2.VisualizationPresenter
import java.util.Locale
import app.configurator2.DrawingAction as ButtonKey
import app.configurator2.RunnableAction as MenuCallback
import app.configurator2.ButtonBinder as RunnableAction
import app.configurator2.ButtonBinderCopy as ResetMenuAction
import app.configurator2.ButtonItem as ButtonState
import app.configurator2.ControlsLayout as ButtonStyle
import app.configurator2.FurnitureStyle as ButtonOrder
import app.configurator2.ResetButtonPredicate as ResetButtonVisibility
import app.configurator2.UserCapturesEnabled as CaptureButtonVisibility
import app.configurator2.CartMenuVisible as CartButtonVisibility
import app.configurator2.SessionActive as AddFurnitureEnabled
import app.configurator2.PoiButtonVisible as PoicEnabled
import app.configurator2.SeparatedConfigEnabled as AccessoriesEnabled
import app.configurator2.SeparatedConfigDisplay as ShadesEnabled
import app.configurator2.ThemeButtonEnabled as ThemesEnabled
import app.configurator2.DirectSendAvailable as DirectSendVisibility
import app.configurator2.NavigationEnabled as NextProductEnabled
import app.configurator2.NavigationEnabledAlt as PreviousProductEnabled
import app.configurator2.PhotoButtonVisible as PhotoEnabled
import app.configurator2.ShareButtonVisible as PhotoShareVisibility
import app.configurator2.DimensionsButtonVisible as PoiiVisibility
import app.configurator2.ViewerModeEnabled as Switch360Visibility
import app.configurator2.MenuBackground as BackgroundBarCheck
import app.configurator2.GreyColor as TextBackgroundColor
import app.configurator2.RecapInMoreVisibility as SaveButtonVisibility

class ConfiguratorMenu {
    var savedState: Boolean? = null
    /**
     * Groups placed on screen, keyed by group key. Each build method fills this map, and
     * `showMenu` and `closeOpenMenus` read it. A later build with the same key replaces the
     * earlier entry.
     */
    val buttonGroups = HashMap<ButtonKey, MenuGroup>()
    /**
     * One state per key, created on first use in `createButtonView` and reused after that.
     * Rebuilding a key only swaps its `view` and `rootView`, so flags such as `group`, `isVisible`
     * and `clickable` carry over between builds.
     */
    val buttonStates = HashMap<ButtonKey, ButtonState>()
    /**
     * Predicate on the layout's context. When it returns true, `createButtonView` swaps emphasis
     * icon styles to plain `ICON` and switches to the background-bar tint rules.
     */
    private val contextCheck: (Context) -> Boolean = BackgroundBarCheck(this)
    var textLines: Int = 2
    /**
     * Color value computed on first use and then cached for this instance. It is the reference
     * that unswapped button texts are contrasted against.
     */
    private val tintLuminance: Lazy<Int> = lazy(TextBackgroundColor)

    /**
     * Each `add*Button` wrapper fixes a key and a visibility predicate and then delegates to
     * `addButtonIfAvailable`. The ones returning `Boolean` let callers react when the key was
     * accepted.
     */
    fun addDatasheetButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ) {
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.DATASHEET, predicate = DatasheetEnabled)
    }

    fun addVideosButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ) {
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.VIDEOS, predicate = VideosEnabled)
    }

    fun addWebButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ) {
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.WEB, predicate = WebLink3dEnabled)
    }

    fun addSaveButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        ButtonKey.PROJECT_SAVE,
        predicate = SaveButtonVisibility(isHidden),
    )

    fun addRecapButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        ButtonKey.RECAP,
        predicate = RecapButtonVisibility(isHidden),
    )

    /**
     * The key depends on the mode: AR gets `RESET_AR`, and every other mode gets `RESET`. Both
     * share the same visibility predicate.
     */
    fun addResetButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        mode: Mode3d,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        if (mode == Mode3d.AR) ButtonKey.RESET_AR else ButtonKey.RESET,
        predicate = ResetButtonVisibility(isHidden),
    )

    /**
     * Unlike most wrappers, the predicate also receives the mode, so capture availability can
     * change per mode.
     */
    fun addCaptureButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        mode: Mode3d,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        ButtonKey.PROJECT_CREATE_CAPTURE,
        predicate = CaptureButtonVisibility(isHidden, mode),
    )

    fun addBookmarksButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.BOOKMARKS, predicate = BookmarksEnabled)

    /**
     * `enabledByDefault` only reaches the predicate. `buildLayoutMenu` passes `false` here, while
     * the other callers keep `true`.
     */
    fun addCartButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        isHidden: Boolean,
        enabledByDefault: Boolean = true,
    ) {
        addButtonIfAvailable(
            context,
            layout,
            groups,
            enabledButtons,
            ButtonKey.CART,
            predicate = CartButtonVisibility(isHidden, enabledByDefault),
        )
    }

    fun addFurnitureButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.ADD_FURNITURE, predicate = AddFurnitureEnabled)

    /**
     * Tries four keys in a fixed order. Each is added or skipped on its own, so any subset,
     * including none, can result.
     */
    fun addSpreadConfigButtons(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ) {
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.POIC, predicate = PoicEnabled)
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.CONFIGURE_ACCESSORIES, predicate = AccessoriesEnabled)
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.CONFIGURE_SHADES, predicate = ShadesEnabled)
        addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.THEMES, predicate = ThemesEnabled)
    }

    fun addDirectSendButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        ButtonKey.DIRECT_SEND,
        predicate = DirectSendVisibility(isHidden),
    )

    fun addMultiSelectionButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.MULTI_SELECTION, predicate = MultiSelectionEnabled)

    fun addNextProductButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.NEXT_PRODUCT, predicate = NextProductEnabled)

    fun addPhotoButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.PHOTO, predicate = PhotoEnabled)

    fun addPhotoShareButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        ButtonKey.PHOTO_SHARE,
        predicate = PhotoShareVisibility(context, isHidden),
    )

    fun addPoiiButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        isHidden: Boolean,
    ): Boolean = addButtonIfAvailable(
        context,
        layout,
        groups,
        enabledButtons,
        ButtonKey.POII,
        predicate = PoiiVisibility(isHidden),
    )

    fun addPreviousProductButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.PREVIOUS_PRODUCT, predicate = PreviousProductEnabled)

    fun addPriceToggleButton(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
    ): Boolean = addButtonIfAvailable(context, layout, groups, enabledButtons, ButtonKey.PRICE_TOGGLE, predicate = PriceToggleEnabled)

    /**
     * Works in two ways. With both `layout` and `groups` given it inflates a view and appends a
     * group. With them null it only records the key in `enabledButtons`, which is how
     * `buildMenuButtons` and `addMenuButton` gather menu entries without views. The return value
     * says whether the predicate passed, whichever way was used.
     */
    fun addButtonIfAvailable(
        context: Context,
        layout: TalrerelButtonLayout? = null,
        groups: MutableList<MenuGroup>? = null,
        enabledButtons: MutableList<ButtonKey>? = null,
        key: ButtonKey,
        replace: ButtonKey? = null,
        predicate: (Resources) -> Boolean,
    ): Boolean {
        // The predicate sees only the context's resources, so availability is decided per
        // configuration, for example per screen size or flavor resources.
        if (predicate(context.resources)) {
            // If only one of `layout` or `groups` is given, no view is built, yet the key still
            // counts as enabled below.
            if (layout != null && groups != null) {
                // With `replace`, the view is built for `key` but the group is registered under
                // `replace`, so menu lookups find it by the replacement key.
                if (replace != null) {
                    groups.add(MenuGroup(replace, createButtonView(key, layout)))
                } else {
                    addButton(layout, groups, key)
                }
            }
            // The key is recorded even when a view was built, so a caller can pass all three
            // collections at once.
            enabledButtons?.add(key)
            return true
        }
        return false
    }

    /**
     * Adds the key unconditionally, with no predicate. Callers use it for mode-specific buttons
     * that must always appear.
     */
    fun addButton(
        layout: TalrerelButtonLayout,
        groups: MutableList<MenuGroup>,
        key: ButtonKey,
        replace: ButtonKey = key,
    ) {
        val state: ButtonState = createButtonView(key, layout)
        groups.add(MenuGroup(replace, state))
    }

    /**
     * Picks camera controls by mode. AR and FREEZE_WHITE_PAGE offer `SWITCH_360` behind its
     * predicate. FREEZE always offers `SWITCH_AR`. VIEWER gets a camera-modes menu. All other
     * modes add nothing.
     */
    fun addCameraButtons(
        context: Context,
        layout: TalrerelButtonLayout,
        groups: ArrayList<MenuGroup>,
        mode: Mode3d,
    ) {
        when (mode) {
            Mode3d.AR, Mode3d.FREEZE_WHITE_PAGE -> {
                addButtonIfAvailable(context, layout, groups, key = ButtonKey.SWITCH_360, predicate = Switch360Visibility(context))
            }
            Mode3d.FREEZE -> addButton(layout, groups, ButtonKey.SWITCH_AR)
            Mode3d.VIEWER -> addMenuButton(layout, groups, mode, ButtonKey.CAMERA_MODES, ButtonKey.CAMERA_MODES_OPENED)
            else -> {
            }
        }
    }

    /**
     * Inflates one button for `button` in `layout` and returns its shared state. Steps: choose the
     * style, adjust the label and icon for special keys, inflate the style's layout, pick which
     * views take text, background tint and icon tint, apply the tints with contrast fallbacks,
     * then copy visibility and activation from the state and key.
     */
    fun createButtonView(button: ButtonKey, layout: TalrerelButtonLayout): ButtonState {
        val context: Context = layout.context
        val shouldSwapColors = contextCheck(context)
        var buttonStyle: ButtonStyle = button.type
        // Emphasis styles give way to plain `ICON` whenever the swap predicate holds. The other
        // styles are kept.
        if ((buttonStyle == ButtonStyle.ICON_EMPHASIS || buttonStyle == ButtonStyle.ICON_FOR_TINT) && shouldSwapColors) {
            buttonStyle = ButtonStyle.ICON
        }
        // Default icon for the DIRECT_SEND and RECAP cases that do not pick one. It is written
        // back only in those two branches.
        var iconId: Int = R.drawable.ic_send
        when (button) {
            // These assignments change `buttonText` and `buttonIcon` on the key itself. The new
            // label and icon therefore stay in effect for every later view of that key, not just
            // this one. For example, cart mode PRINT sets `ic_print`, and a mode other than PRINT
            // or WEBVIEW_JS_CART keeps `ic_send`.
            ButtonKey.DIRECT_SEND -> if (ModelConfiguration.isDirectSendWithoutRecapEnabled) {
                val dest: CartMode = ServiceLocator.cartMode()
                button.buttonText = com.bumptech.glide.AppHelpers.sendLabelId(dest, TitleButtonKind.BUTTON)
                when (dest) {
                    CartMode.PRINT -> iconId = R.drawable.ic_print
                    CartMode.WEBVIEW_JS_CART -> iconId = R.drawable.ic_cart
                    else -> {
                    }
                }
                button.buttonIcon = iconId
            }

            ButtonKey.RECAP -> {
                val textId: Int
                // Label priority for RECAP: shown projects give "project"; otherwise, when
                // neither the cart nor the secondary PDF mail is available, it gives "details";
                // otherwise "send" with the default send icon.
                if (DataAccess.getVersionData().areProjectsDisplayed) {
                    // Every branch writes both text and icon back onto the key. The "send" branch
                    // keeps the `ic_send` default set above.
                    textId = R.string.project
                    iconId = R.drawable.ic_save
                } else if (!ServiceLocator.cartMode().isAvailable(true) &&
                    !ServiceLocator.cartMode().isSecondaryMailWithPDFAvailable(true)
                ) {
                    textId = R.string.details
                    iconId = R.drawable.ic_datasheet
                } else {
                    textId = R.string.send
                }
                button.buttonText = textId
                button.buttonIcon = iconId
            }

            else -> {
            }
        }

        val inflater: LayoutInflater = LayoutInflater.from(context)
        // The inflated root is not attached yet (`false`). Adding it to the layout is left to the
        // group and row code.
        val layoutView: View = inflater.inflate(buttonStyle.layoutId, layout, false)
        var textView: TextView? = null
        val mainView: View
        val backgroundTarget: Any
        val tintTarget: Any
        // Each style sets `mainView`, `backgroundTarget` and `tintTarget`, and may set `textView`.
        // BASIC uses one button for all four roles. The count and round-counter styles tint the
        // background on the root view and the icon on an inner image. ROUND_BIG_ICON has no text
        // and gets extra padding.
        when (buttonStyle) {
            ButtonStyle.BASIC -> {
                val basicButton: TalrerelButton = layoutView as TalrerelButton
                mainView = basicButton
                basicButton.setCompoundIcons(0, button.buttonIcon, 0)
                backgroundTarget = basicButton
                tintTarget = basicButton
                textView = basicButton
            }

            ButtonStyle.BASIC_COUNT -> {
                textView = layoutView.findViewById(R.id.fragment_visualization_controls_text)
                val countIcon: TalrerelImageView = layoutView.findViewById(R.id.fragment_visualization_controls_icon)
                countIcon.setImageResource(button.buttonIcon)
                backgroundTarget = layoutView as TintableView
                tintTarget = countIcon
                mainView = layoutView
            }

            ButtonStyle.ICON, ButtonStyle.ICON_EMPHASIS, ButtonStyle.ICON_FOR_TINT -> {
                textView = layoutView.findViewById(R.id.fragment_visualization_controls_text)
                val iconButton: TalrerelImageButton = layoutView.findViewById(R.id.fragment_visualization_controls_main)
                mainView = iconButton
                iconButton.setImageResource(button.buttonIcon)
                backgroundTarget = iconButton
                tintTarget = iconButton
            }

            ButtonStyle.ROUND_BIG_ICON -> {
                val iconButton2: TalrerelImageButton = layoutView.findViewById(R.id.fragment_visualization_controls_main)
                mainView = iconButton2
                iconButton2.setImageResource(button.buttonIcon)
                val pad: Int = context.resources.getDimensionPixelOffset(R.dimen.visualization_round_big_icon_buttons_padding)
                iconButton2.setPadding(pad, pad, pad, pad)
                backgroundTarget = iconButton2
                tintTarget = iconButton2
            }

            ButtonStyle.ROUND_COUNTER -> {
                val countView: TalrerelImageView = layoutView.findViewById(R.id.fragment_visualization_controls_main)
                backgroundTarget = layoutView as TintableView
                countView.setImageResource(button.buttonIcon)
                tintTarget = countView
                mainView = layoutView
            }
        }

        // Styles without a text view, namely ROUND_BIG_ICON and ROUND_COUNTER, skip all label
        // handling.
        if (textView != null) {
            if (isEnabled(context, R.bool.configurator_menu_button_texts)) {
                textView.visibility = View.VISIBLE
                val s: String = app.merged.TextHelpers.stringOf(context, button.buttonText)
                val u: String = s.uppercase(Locale.getDefault())
                textView.text = u
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so buttons stay the same
                // size whether or not texts are enabled.
                textView.visibility = View.INVISIBLE
            }
            // The line count is always applied, so labels reserve `textLines` rows (2 unless
            // changed) even while invisible.
            textView.setLines(textLines)
        }
        layoutView.setOnClickListener(ButtonClickListener(button, 15))
        // The state is created only once per key and stored before use. Later builds reuse it, and
        // a `group` set by `addMenuButton` stays attached.
        var state: ButtonState? = buttonStates[button]
        if (state == null) {
            state = ButtonState(button)
            buttonStates[button] = state
            button.defaultState
        }
        // `view` is the control that `setButtonEnabled` toggles. `rootView` is the whole inflated
        // layout.
        state.view = mainView
        state.rootView = layoutView
        // Values of -1 or less mean no background override.
        if (button.backgroundTintOverride > -1) {
            // `backgroundTintOverride` is a color resource id applied as a state list, so pressed
            // and disabled states keep their own colors.
            backgroundTarget.setBackgroundTint(
                AppCompatResources.getColorStateList(context, button.backgroundTintOverride),
            )
        }
        // With the swap active, a key's background-bar tint takes priority over its plain tint,
        // but only when that tint is set (above -1).
        var tintId: Int
        if (shouldSwapColors && button.drawableTintOverrideWithBackgroundBar > -1) {
            tintId = button.drawableTintOverrideWithBackgroundBar
        } else {
            tintId = button.drawableTintOverride
        }
        if (shouldSwapColors && tintId > -1) {
            // Resolves the tint for the view's current drawable state so its luminance can be
            // compared with the bar background.
            val colorInt: Int = AppCompatResources.getColorStateList(layoutView.context, tintId)
                .getColorForState(layoutView.drawableState, -1)
            val bgColor: Int = UiUtils.getColor(context, R.color.button_themable_visualization_bar_background)
            // Fall back to the plain tint when it would not stand out from the bar background.
            if (Math.abs(ColorUtils.calculateLuminance(colorInt) - ColorUtils.calculateLuminance(bgColor)) < 0.3 &&
                button.drawableTintOverride != tintId
            ) {
                // Example: a tint of luminance 0.25 on a bar of 0.10 differs by 0.15, which is
                // under 0.3, so the plain tint is used instead. If the plain tint is -1, no icon
                // tint is applied at all.
                tintId = button.drawableTintOverride
            }
        }
        if (tintId > -1) {
            val colors: ColorStateList = AppCompatResources.getColorStateList(context, tintId)
            (tintTarget as TintableView).setDrawableTint(colors)
            // With the swap active, the label takes the same colors as the icon. Otherwise the
            // label keeps its own color and goes through the check below.
            if (shouldSwapColors && textView != null) {
                textView.setTextColor(colors)
            }
        }
        if (textView != null && !shouldSwapColors) {
            val textColor: Int = textView.currentTextColor
            val bgColor: Int = tintLuminance.value
            // Example: text luminance 0.90 against a reference of 0.75 differs by 0.15, under 0.3,
            // so the label switches to the pressed icon color to stay readable.
            if (Math.abs(ColorUtils.calculateLuminance(textColor) - ColorUtils.calculateLuminance(bgColor)) < 0.3) {
                textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.visualization_icons_color_pressed))
            }
        }
        // Visibility follows the shared state, so a key hidden earlier stays hidden when rebuilt.
        // INVISIBLE keeps its slot in the row.
        layoutView.visibility = if (!state.isVisible) View.INVISIBLE else View.VISIBLE
        layoutView.isActivated = button.isActivated
        return state
    }

    /**
     * Acts on the view from the latest `createButtonView` call for that key. It does nothing when
     * the key has never been built.
     */
    fun setButtonEnabled(button: ButtonKey, enabled: Boolean) {
        val state: ButtonState? = buttonStates[button]
        if (state != null) {
            val view: View? = state.view
            if (view != null) {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Flips a menu group between open and closed and rebuilds its rows in place. Calling it on a
     * group that is not a menu throws, so callers check `isMenu` first.
     */
    fun toggleMenu(
        layout: TalrerelButtonLayout,
        group: MenuGroup,
        callback: MenuCallback?,
    ) {
        val action = RunnableAction(this, layout)
        val isMenu: Boolean = group.isMenu
        val key: ButtonKey = group.key
        if (!isMenu) {
            throw IllegalStateException(
                "Cannot toggle the menu for $key " +
                    "which is not a menu !",
            )
        }
        // The flag must flip before the items are remapped and the rows rebuilt, because both
        // depend on the new open state.
        group.opened = !group.opened
        group.mapItems(action)
        // The group is swapped in under its key. `callback` is handed to the layout instead of
        // being run here.
        layout.replaceGroup(
            key,
            group.buildRows(),
            callback,
        )
    }

    /**
     * Opens or closes the menu containing `mainButtonKey`. The chain is key → state → its `group`
     * key → registered group → the side layout holding it. If any link is missing, the callback
     * still runs, so callers can rely on it firing once.
     */
    fun showMenu(
        container: TalrerelButtonContainer,
        mainButtonKey: ButtonKey,
        open: Boolean,
        callback: MenuCallback?,
    ) {
        val state: ButtonState? = buttonStates[mainButtonKey]
        if (state == null) {
            callback?.invoke()
            return
        }
        val group: MenuGroup? = buttonGroups[state.group]
        if (group == null) {
            callback?.invoke()
            return
        }
        val key: ButtonKey = group.key
        val layout: TalrerelButtonLayout? = findLayoutContaining(container, key)
        if (layout == null) {
            callback?.invoke()
            return
        }

        // Opening first closes other open menus on the same side, so at most one menu per side
        // stays open. Because `toggleMenu` flips the flag, a group that is already open would
        // close here.
        if (open) {
            closeOpenMenus(layout, group)
            toggleMenu(layout, group, callback)
        } else {
            // Closing does not flip `opened`. It remaps the items through the reset action and
            // rebuilds the rows.
            group.mapItems(ResetMenuAction(this, layout))
            layout.replaceGroup(
                key,
                group.buildRows(),
                callback,
            )
        }
    }

    /**
     * Closes every open menu group shown in `parent`, except `groupToSkip`, by toggling it. It
     * returns true if at least one was closed.
     */
    fun closeOpenMenus(parent: TalrerelButtonLayout, groupToSkip: MenuGroup?): Boolean {
        var hasClosedMenu: Boolean = false
        for (group in buttonGroups.values) {
            if (group == groupToSkip || !(group.isMenu && group.opened)) {
                continue
            }
            val key: ButtonKey = group.key
            // Only groups whose key is present in this layout are touched. Open menus on other
            // sides stay open.
            if (parent.buttons.containsKey(key)) {
                toggleMenu(parent, group, null)
                hasClosedMenu = true
            }
        }
        return hasClosedMenu
    }

    /**
     * Collects the keys for the end-action entries (cart, recap, save, direct send, capture) in
     * that order, with no views created. Editor modes in `HIDDEN_MODES` get an empty list.
     */
    fun buildMenuButtons(
        context: Context,
        mode: Mode3d,
        isHidden: Boolean,
    ): ArrayList<ButtonKey> {
        val result: ArrayList<ButtonKey> = ArrayList()
        if (HIDDEN_MODES.contains(mode)) {
            return result
        }
        addCartButton(context, enabledButtons = result, isHidden = isHidden)
        addRecapButton(context, enabledButtons = result, isHidden = isHidden)
        addSaveButton(context, enabledButtons = result, isHidden = isHidden)
        addDirectSendButton(context, enabledButtons = result, isHidden = isHidden)
        addCaptureButton(context, enabledButtons = result, mode = mode, isHidden = isHidden)
        return result
    }

    /**
     * Builds the bottom bar's groups. Nothing is added in editor modes or when `isHidden` is true,
     * though the merge step below still runs on the empty list.
     */
    fun buildLayoutMenu(
        layout: TalrerelButtonLayout,
        mode: Mode3d,
        isHidden: Boolean,
    ): ArrayList<MenuGroup> {
        val context: Context = layout.context
        var result: ArrayList<MenuGroup> = ArrayList(1)
        if (!HIDDEN_MODES.contains(mode) && !isHidden) {
            // The order is resolved once from an integer resource and kept in
            // `ButtonOrder.cached`. Later calls, even from other menu instances, reuse it. An
            // unmapped value falls back to GENERIC.
            var order: ButtonOrder? = ButtonOrder.cached
            if (order == null) {
                val orders = LinkedHashMap<Int, ButtonOrder>()
                orders[R.integer.configurator_buttons_order_monsieur_meuble] = ButtonOrder.MONSIEUR_MEUBLE
                order = AppUtils.mapIntegerResource(
                    context,
                    R.integer.configurator_buttons_order_value,
                    orders,
                    ButtonOrder.GENERIC,
                )
                ButtonOrder.cached = order
            }
            // The MONSIEUR_MEUBLE order keeps a short bar with a general menu. Every other order
            // lays out the full bar with camera, bookmarks, datasheet, share, videos, end-action
            // menu, cart, poii, reset and general menu.
            when (order) {
                ButtonOrder.MONSIEUR_MEUBLE -> {
                    addFurnitureButton(context, layout, result)
                    addConfigButtons(context, layout, result, mode)
                    addResetButton(context, layout, result, mode = mode, isHidden = true)
                    addPoiiButton(context, layout, result, isHidden = true)
                    addMenuButton(layout, result, mode, ButtonKey.MENU_GENERAL, ButtonKey.MENU_GENERAL_OPENED)
                }
                else -> {
                    addFurnitureButton(context, layout, result)
                    addConfigButtons(context, layout, result, mode)
                    addCameraButtons(context, layout, result, mode)
                    addBookmarksButton(context, layout, result)
                    addDatasheetButton(context, layout, result)
                    addPhotoShareButton(context, layout, result, isHidden = false)
                    addVideosButton(context, layout, result)
                    addMenuButton(layout, result, mode, ButtonKey.MENU_END_ACTIONS, ButtonKey.MENU_END_ACTIONS_OPENED)
                    addCartButton(context, layout, result, isHidden = false, enabledByDefault = false)
                    addPoiiButton(context, layout, result, isHidden = true)
                    addResetButton(context, layout, result, mode = mode, isHidden = true)
                    addMenuButton(layout, result, mode, ButtonKey.MENU_GENERAL, ButtonKey.MENU_GENERAL_OPENED)
                }
            }
        }

        // Submenus are flattened when all their entries fit in at most four slots.
        var merge: Boolean = false
        var sum: Int = 0
        // Example: two plain buttons count 1 each (no children, plus one) and a menu with 2
        // children counts 2, giving 4, so they merge. Adding one more plain button makes 5, and
        // merging stops at the first group that pushes the sum past 4.
        if (isEnabled(context, R.bool.configurator_menu_simplify_submenus)) {
            merge = true
            for (group in result) {
                sum += if (group.isMenu) group.children.size else group.children.size + 1
                if (sum > 4) {
                    merge = false
                    break
                }
            }
        }

        if (merge) {
            val groups: ArrayList<MenuGroup> = ArrayList(sum)
            for (group in result) {
                // Merging inflates fresh views for each visible item. The old groups then drop
                // their views, so no view stays in two groups.
                for (btn in group.visibleItems(false)) {
                    addButton(layout, groups, btn.key)
                }
                group.clearViews(true)
            }
            result = groups
        }
        // Only the final groups are registered. When merged, the flattened buttons replace the
        // original menus in `buttonGroups`.
        for (group in result) {
            buttonGroups[group.key] = group
        }
        return result
    }

    /**
     * Builds the left side. Editor modes get only their cancel, clear or undo/redo controls. Other
     * modes get the full tool set when `isHidden` is true, and always the previous-product button.
     * The screenshot tools button comes first whenever its resource flag is on.
     */
    fun buildEditorButtons(
        layout: TalrerelButtonLayout,
        mode: Mode3d,
        isHidden: Boolean,
    ): ArrayList<MenuGroup> {
        val context: Context = layout.context
        val result: ArrayList<MenuGroup> = ArrayList(4)
        if (isEnabled(context, R.bool.use_screenshot_generation)) {
            addButton(layout, result, ButtonKey.SCREENSHOTATOR_TOOLS)
        }
        when (mode) {
            Mode3d.ERASER -> addButton(layout, result, ButtonKey.ERASER_CORRECTION_CANCEL)
            Mode3d.LINE_EDITOR -> addButton(layout, result, ButtonKey.LINE_EDITOR_CLEAR)
            Mode3d.MASK_EDITOR -> {
                addButton(layout, result, ButtonKey.DRAWING_CLEAR)
                addButton(layout, result, ButtonKey.DRAWING_UNDO)
                addButton(layout, result, ButtonKey.DRAWING_REDO)
            }
            Mode3d.VERTICALITY -> {
            }
            Mode3d.WHITEPAGE_CAMERA, Mode3d.WHITEPAGE_EDITOR -> addButton(layout, result, ButtonKey.WHITEPAGE_CANCEL)
            else -> {
                if (isHidden) {
                    addPriceToggleButton(context, layout, result)
                    addMultiSelectionButton(context, layout, result)
                    addResetButton(context, layout, result, mode = mode, isHidden = false)
                    addCameraButtons(context, layout, result, mode)
                    addPhotoButton(context, layout, result)
                    addPhotoShareButton(context, layout, result, isHidden = false)
                    addWebButton(context, layout, result)
                    addBookmarksButton(context, layout, result)
                    addDatasheetButton(context, layout, result)
                    addVideosButton(context, layout, result)
                    addCartButton(context, layout, result, isHidden = false)
                    addRecapButton(context, layout, result, isHidden = false)
                }
                addPreviousProductButton(context, layout, result)
            }
        }

        for (group in result) {
            buttonGroups[group.key] = group
        }
        return result
    }

    /**
     * Builds the right side. Editor modes get their reset, apply or validate controls. VERTICALITY
     * reuses the `RESET` key. Other modes get poii, configuration and furniture buttons only when
     * `isHidden` is true, then always next-product.
     */
    fun buildResetButtons(
        layout: TalrerelButtonLayout,
        mode: Mode3d,
        isHidden: Boolean,
    ): ArrayList<MenuGroup> {
        val result: ArrayList<MenuGroup> = ArrayList(4)
        val context: Context = layout.context
        when (mode) {
            Mode3d.ERASER -> {
                addButton(layout, result, ButtonKey.ERASER_CORRECTION_RESET)
                addButton(layout, result, ButtonKey.ERASER_CORRECTION_APPLY)
                addButton(layout, result, ButtonKey.ERASER_CORRECTION_VALIDATE)
            }

            Mode3d.LINE_EDITOR -> addButton(layout, result, ButtonKey.LINE_EDITOR_VALIDATE_RESULT)
            Mode3d.MASK_EDITOR -> addButton(layout, result, ButtonKey.DRAWING_VALIDATE)
            Mode3d.VERTICALITY -> {
                addButton(layout, result, ButtonKey.RESET)
                addButton(layout, result, ButtonKey.VERTICALITY_VALIDATE)
            }

            Mode3d.WHITEPAGE_CAMERA -> addButton(layout, result, ButtonKey.WHITEPAGE_TAKE_PHOTO)
            Mode3d.WHITEPAGE_EDITOR -> {
            }

            else -> {
                if (isHidden) {
                    addPoiiButton(context, layout, result, isHidden = false)
                    addConfigButtons(context, layout, result, mode)
                    addFurnitureButton(context, layout, result)
                }
                addNextProductButton(context, layout, result)
            }
        }

        for (group in result) {
            buttonGroups[group.key] = group
        }
        return result
    }

    fun buildBottomButtons(): ArrayList<MenuGroup> {
        val result: ArrayList<MenuGroup> = ArrayList(1)
        DataAccess.current()
        for (group in result) {
            buttonGroups[group.key] = group
        }
        return result
    }

    /**
     * Builds all four sides for the presenter's current mode and fades every new button in
     * together over 200 ms. Each side is paired with its build method: left is editor, right is
     * reset, top is bottom buttons, bottom is layout menu.
     */
    fun animateButtonsIn(container: TalrerelButtonContainer, isHidden: Boolean) {
        val anim = AnimatorSet()
        val animations = ArrayList<Animator>()
        // The cast assumes the current presenter is a `VisualizationPresenter` and throws
        // otherwise.
        val mode: Mode3d = (ServiceLocator.presenter() as VisualizationPresenter).model.mode
        val btnLayL = container.getButtonLayout(OverlaySide.LEFT)
        val btnLayR = container.getButtonLayout(OverlaySide.RIGHT)
        val btnLayT = container.getButtonLayout(OverlaySide.TOP)
        val btnLayB = container.getButtonLayout(OverlaySide.BOTTOM)
        animateButtons(animations, btnLayL, buildEditorButtons(btnLayL, mode, isHidden))
        animateButtons(animations, btnLayR, buildResetButtons(btnLayR, mode, isHidden))
        animateButtons(animations, btnLayT, buildBottomButtons())
        animateButtons(animations, btnLayB, buildLayoutMenu(btnLayB, mode, isHidden))
        anim.duration = 200L
        anim.playTogether(animations)
        anim.start()
    }

    /**
     * Fades every side's buttons out over 200 ms; at the end the layouts are set for the mode and
     * its buttons fade in.
     */
    fun switchMode(container: TalrerelButtonContainer, mode: Mode3d, isHidden: Boolean) {
        val animations = ArrayList<Animator>()
        for (side in OverlaySide.values()) {
            addFadeOutAnimations(animations, container.getButtonLayout(side))
        }
        val anim = AnimatorSet()
        anim.duration = 200L
        anim.playTogether(animations)
        // The listener receives this menu, the container and the target mode, plus an updater
        // carrying `isHidden`. The rebuild therefore runs only after the fade-out ends.
        anim.addListener(ModeSwitchAnimationListener(this, container, mode, ButtonLayoutUpdater(this, container, isHidden, emptyArray())))
        anim.start()
    }

    /**
     * Clears all four sides and sets how each spreads and expands its buttons. It should run
     * before the build methods add new groups. MASK_EDITOR stretches the left and right sides,
     * WHITEPAGE_CAMERA spreads the right side evenly, and the bottom switches to side stacking
     * when its resource flag is set.
     */
    fun configureLayouts(container: TalrerelButtonContainer, mode: Mode3d) {
        val left: TalrerelButtonLayout = container.getButtonLayout(OverlaySide.LEFT)
        val right: TalrerelButtonLayout = container.getButtonLayout(OverlaySide.RIGHT)
        val top: TalrerelButtonLayout = container.getButtonLayout(OverlaySide.TOP)
        val bottom: TalrerelButtonLayout = container.getButtonLayout(OverlaySide.BOTTOM)
        left.removeAllViews()
        left.setRepartition(OverlayAlignment.END)
        left.setExpandPolicy(if (mode == Mode3d.MASK_EDITOR) HelpStyle.STRECH else HelpStyle.CLASSIC)
        right.removeAllViews()
        right.setRepartition(
            if (mode == Mode3d.WHITEPAGE_CAMERA) OverlayAlignment.EVEN else OverlayAlignment.END,
        )
        right.setExpandPolicy(if (mode == Mode3d.MASK_EDITOR) HelpStyle.STRECH else HelpStyle.CLASSIC)
        top.removeAllViews()
        top.setRepartition(OverlayAlignment.EVEN)
        top.setExpandPolicy(HelpStyle.CLASSIC)
        bottom.removeAllViews()
        bottom.setRepartition(
            if (isEnabled(bottom.context, R.bool.configurator_menu_side_stacking)) {
                OverlayAlignment.SIDES
            } else {
                OverlayAlignment.EVEN
            },
        )
        bottom.setExpandPolicy(HelpStyle.CLASSIC)
    }

    /**
     * Adds either a menu group for `key`, a single plain button, or nothing. Its entries are
     * collected as keys through the predicate wrappers, filtered, and then inflated. Keys other
     * than the four handled menus throw `IllegalArgumentException`.
     */
    fun addMenuButton(
        layout: TalrerelButtonLayout,
        groups: ArrayList<MenuGroup>,
        mode: Mode3d,
        key: ButtonKey,
        keyOpened: ButtonKey,
    ) {
        val context: Context = layout.context
        val items: ArrayList<ButtonKey>
        when (key) {
            // Both camera entries require the switch-mode flag. AR also needs AR among the
            // available modes, and whitepage also needs its own flag.
            ButtonKey.CAMERA_MODES -> {
                val switchMode = isEnabled(context, R.bool.configurator_button_switch_mode)
                val whitepage = switchMode && isEnabled(context, R.bool.enable_whitepage)
                val ar = switchMode && AppPreferences.getAvailableModes(context).contains(Mode3d.AR)
                items = ArrayList()
                if (ar) {
                    items.add(ButtonKey.SWITCH_AR)
                }
                if (whitepage) {
                    if (ar) {
                        // When both entries exist, the whitepage key's label is changed on the key
                        // itself. Later builds keep that label even when AR is no longer offered.
                        ButtonKey.WHITEPAGE_OPEN_CAMERA.buttonText = R.string.whitepage
                    }
                    items.add(ButtonKey.WHITEPAGE_OPEN_CAMERA)
                }
            }
            ButtonKey.MENU_CONFIGURATOR -> {
                items = ArrayList()
                if (!HIDDEN_MODES.contains(mode)) {
                    addSpreadConfigButtons(context, enabledButtons = items)
                }
            }
            // The end-actions menu uses `isHidden = false`, while the general menu below appends
            // the same list built with `true`. The two menus can therefore differ in which end
            // actions pass.
            ButtonKey.MENU_END_ACTIONS -> items = buildMenuButtons(context, mode, false)
            ButtonKey.MENU_GENERAL -> {
                items = ArrayList()
                if (!HIDDEN_MODES.contains(mode)) {
                    val selection = (ServiceLocator.presenter() as VisualizationPresenter).model.currentState
                    // Reset is left out of the general menu in the three freeze modes.
                    if (!listOf(Mode3d.FREEZE, Mode3d.FREEZE_WHITE_PAGE, Mode3d.FREEZE_PRECOMPUTED).contains(mode)) {
                        addResetButton(context, enabledButtons = items, mode = mode, isHidden = false)
                    }
                    addWebButton(context, enabledButtons = items)
                    // The activation flags are set on the keys only when the button is accepted.
                    // `createButtonView` then shows them through `isActivated`.
                    if (addPriceToggleButton(context, enabledButtons = items)) {
                        ButtonKey.PRICE_TOGGLE.isActivated =
                            !Model.instance().correctedPriceDisplay(selection.catalog)
                    }
                    if (addMultiSelectionButton(context, enabledButtons = items)) {
                        ButtonKey.MULTI_SELECTION.isActivated = selection.multiSelectionState == SelectionState.ENABLED
                    }
                    addPoiiButton(context, enabledButtons = items, isHidden = false)
                    addPhotoButton(context, enabledButtons = items)
                    addPhotoShareButton(context, enabledButtons = items, isHidden = true)
                    items.addAll(buildMenuButtons(context, mode, true))
                }
            }
            else -> throw IllegalArgumentException("Unsupported menu : $key")
        }
        // Entries whose existing state is marked not clickable are dropped. Keys never built
        // before have no state and are kept.
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (buttonStates.containsKey(item)) {
                if (!buttonStates[item]!!.clickable) {
                    iterator.remove()
                }
            }
        }
        // A single entry is shown directly instead of inside a menu.
        if (items.size == 1) {
            addButton(layout, groups, items[0])
        } else if (items.size > 1) {
            // A menu group gets two views, one for the closed key and one for the opened key, and
            // each child records the group's key. `showMenu` relies on that record to find the
            // group from a child. With zero entries nothing is added.
            val group = MenuGroup(key, createButtonView(key, layout), createButtonView(keyOpened, layout))
            for (item in items) {
                val state: ButtonState = createButtonView(item, layout)
                state.group = group.key
                group.children.add(state)
            }
            groups.add(group)
        }
    }

    /**
     * A resource flag decides whether the configuration buttons sit directly in the bar or inside
     * a configurator menu.
     */
    fun addConfigButtons(
        context: Context,
        layout: TalrerelButtonLayout,
        groups: ArrayList<MenuGroup>,
        mode: Mode3d,
    ) {
        if (isEnabled(context, R.bool.configurator_menu_spread_config_buttons)) {
            addSpreadConfigButtons(context, layout, groups)
        } else {
            addMenuButton(
                layout,
                groups,
                mode,
                ButtonKey.MENU_CONFIGURATOR,
                ButtonKey.MENU_CONFIGURATOR_OPENED,
            )
        }
    }

    companion object {
        /**
         * Editor modes in which the end-action lists are empty and the bottom bar is left
         * unfilled.
         */
        val HIDDEN_MODES: List<Mode3d> = listOf(
            Mode3d.ERASER,
            Mode3d.LINE_EDITOR,
            Mode3d.MASK_EDITOR,
            Mode3d.VERTICALITY,
            Mode3d.WHITEPAGE_CAMERA,
            Mode3d.WHITEPAGE_EDITOR,
        )

        val spreadConfigKeys: Set<ButtonKey> = setOf(
            ButtonKey.CONFIGURE_ACCESSORIES,
            ButtonKey.CONFIGURE_SHADES,
            ButtonKey.POII,
            ButtonKey.POIC,
            ButtonKey.THEMES,
        )

        @JvmField
        val sharedMap = mutableMapOf<Any, Any?>()

        fun isEnabled(context: Context, resId: Int): Boolean = context.resources.getBoolean(resId)

        /**
         * Returns the first side holding a group with that identifier, checked in the order left,
         * top, right, bottom. It returns null if no side has it.
         */
        fun findLayoutContaining(
            container: TalrerelButtonContainer,
            groupKey: ButtonKey,
        ): TalrerelButtonLayout? {
            if (container.getButtonLayout(OverlaySide.LEFT).groups.any { it.groupIdentifier == groupKey }) {
                return container.getButtonLayout(OverlaySide.LEFT)
            }
            if (container.getButtonLayout(OverlaySide.TOP).groups.any { it.groupIdentifier == groupKey }) {
                return container.getButtonLayout(OverlaySide.TOP)
            }
            if (container.getButtonLayout(OverlaySide.RIGHT).groups.any { it.groupIdentifier == groupKey }) {
                return container.getButtonLayout(OverlaySide.RIGHT)
            }
            if (container.getButtonLayout(OverlaySide.BOTTOM).groups.any { it.groupIdentifier == groupKey }) {
                return container.getButtonLayout(OverlaySide.BOTTOM)
            }
            return null
        }

        /**
         * Adds one animator per direct child, fading from its current alpha to 0. A null layout
         * adds nothing.
         */
        fun addFadeOutAnimations(
            animations: ArrayList<Animator>,
            layout: TalrerelButtonLayout?,
        ) {
            if (layout != null) {
                val childCount = layout.childCount
                var i = 0
                while (i < childCount) {
                    val child = layout.getChildAt(i)
                    // Starting from the child's current alpha avoids a jump when a child is
                    // already partly faded.
                    val anim = ObjectAnimator.ofFloat(
                        child,
                        "alpha",
                        child.alpha,
                        0f,
                    )
                    animations.add(anim)
                    i++
                }
            }
        }

        /**
         * Builds each group's rows, adds them to the layout and queues a fade-in per row step. The
         * caller starts the returned animators together.
         */
        fun animateButtons(
            animations: ArrayList<Animator>,
            layout: TalrerelButtonLayout?,
            groups: ArrayList<MenuGroup>,
        ) {
            if (layout != null) {
                for (menuGroup in groups) {
                    val group = menuGroup.buildRows()
                    for (target in group.steps) {
                        // Alpha is zeroed before the animator reads `view.alpha`, so every fade
                        // starts from fully transparent.
                        target.view.alpha = 0f
                        val view: View = target.view
                        val anim = ObjectAnimator.ofFloat(
                            view,
                            "alpha",
                            view.alpha,
                            1f,
                        )
                        animations.add(anim)
                    }
                    layout.addGroup(group)
                }
            }
        }
    }
}
