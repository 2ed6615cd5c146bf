/*
 * Holds the recap's views, mostly as Lazy values whose provider objects look each view up on first
 * read. It also holds the expanded flag and a map of the action buttons.
 */
package app.visualization

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.util.views.TalrerelButton
import java.util.EnumMap

/**
 * Views of the recap fragment (fragment_recap), each looked up on first access.
 */
class RecapFragmentHolder(root: View) : ConfiguratorScreen(root) {

    /** Whether the recap is shown expanded (darker background, expanded title). */
    var expanded: Boolean = false

    /**
     * Exposed as a Lazy, so callers can test isInitialized without triggering the lookup.
     */
    val titleHolder: Lazy<ConfiguratorTitleHolder> = lazy(RecapTitleProvider(this))

    /**
     * The provider may yield null, so callers must handle a missing top button.
     */
    val topButton: Lazy<TalrerelButton?> = lazy(RecapTopButtonProvider(this))

    /** The view shown when the recap has no content; it fades out while content is shown. */
    val contentView: Lazy<View> = lazy { RecapEmptyViewLookup(this).invoke()!! }

    val rootLazy: Lazy<ViewGroup> = lazy(RecapPriceContainerProvider(this))

    /**
     * Delegates to rootLazy, so both names share a single lookup.
     */
    val priceContainer: ViewGroup by rootLazy

    /**
     * Unlike most views here, this one is read directly rather than through a Lazy.
     */
    val priceText: TextView by lazy(RecapPriceTextProvider(this))

    /** The dividers above and below the buttons frame the buttons block. */
    val headerView: Lazy<View> = lazy(RecapBottomAboveDividerGetter(this))

    val footerView: Lazy<View> = lazy(RecapBottomBelowDividerGetter(this))

    /** The back button, shown when the display mode has one; its click goes back to the list. */
    val leftButton: Lazy<TalrerelButton> = lazy(LeftButtonProvider(this))

    /**
     * This is the same Lazy object as leftButton, not a second lookup.
     */
    val actionButton: Lazy<TalrerelButton>
        get() = leftButton

    val middleButton: Lazy<TalrerelButton> = lazy(MiddleButtonProvider(this))

    val rightLayout: Lazy<TalrerelButton> = lazy(RecapRightButtonProvider(this))

    /** The row that holds the buttons; its weight sum is the number of buttons shown. */
    val buttonsLayout: Lazy<LinearLayout> = lazy { leftButton.value.parent as LinearLayout }

    /** The buttons shown for the recap's actions. */
    val buttons: MutableMap<RecapButtonType, View> = EnumMap(RecapButtonType::class.java)
}
